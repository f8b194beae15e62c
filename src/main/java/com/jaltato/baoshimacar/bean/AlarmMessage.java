/*
 * One alarm record: name, terminal, text and epoch-millisecond time are fixed at construction,
 * while the fence name may be set later or stay null.
 */
package com.jaltato.baoshimacar.bean;

public class AlarmMessage {
    public final String name;
    public final String terminalId;
    public final String content;
    public final long time;
    public String fenceName;

    public AlarmMessage(String name, String terminalId, String content, long time) {
        this.name = name;
        this.terminalId = terminalId;
        this.content = content;
        this.time = time;
    }

    public void setFenceName(String fenceName) {
        this.fenceName = fenceName;
    }
}
