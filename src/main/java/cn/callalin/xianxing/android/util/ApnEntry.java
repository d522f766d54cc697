/*
 * Mutable holder of an APN row's columns, all kept as strings. Every field has a setter, and only
 * name, mmsproxy, proxy and port have getters. toString prints every field except password. Any
 * field whose setter was never called stays null.
 */
package cn.callalin.xianxing.android.util;

/**
 * One row of the system APN table, as ApnReader reads it.
 */
public final class ApnEntry {
    private String apn;
    /**
     * Kept as raw text and never read back except by toString.
     */
    private String current;
    private String mcc;
    private String mmsc;
    private String mmsport;
    private String mmsproxy;
    private String mnc;
    private String name;
    private String numeric;
    private String password;
    /**
     * Kept as text, so a caller that needs a number parses it. It may be null or empty.
     */
    private String port;
    private String proxy;
    private String server;
    private String type;
    private String user;

    public void setApn(String apn) {
        this.apn = apn;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public void setMmsc(String mmsc) {
        this.mmsc = mmsc;
    }

    public void setMmsport(String mmsport) {
        this.mmsport = mmsport;
    }

    public void setMmsproxy(String mmsproxy) {
        this.mmsproxy = mmsproxy;
    }

    public void setMnc(String mnc) {
        this.mnc = mnc;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumeric(String numeric) {
        this.numeric = numeric;
    }

    /**
     * Only stored; no getter returns it and toString leaves it out.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setProxy(String proxy) {
        this.proxy = proxy;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getName() {
        return name;
    }

    public String getMmsproxy() {
        return mmsproxy;
    }

    public String getProxy() {
        return proxy;
    }

    /**
     * Null unless setPort was called. The value is not checked as a number.
     */
    public String getPort() {
        return port;
    }

    @Override
    public String toString() {
        // Fields that are null print as "null". Fourteen of the fifteen fields appear; password
        // does not.
        return "ApnEntry[name=" + name + ", apn=" + apn + ", current=" + current + ", mcc=" + mcc
                + ", mnc=" + mnc + ", numeric=" + numeric + ", type=" + type + ", proxy=" + proxy
                + ", port=" + port + ", mmsc=" + mmsc + ", mmsproxy=" + mmsproxy + ", mmsport="
                + mmsport + ", server=" + server + ", user=" + user + "]";
    }
}
