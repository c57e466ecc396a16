/*
 * A Serializable payload that holds one string, record_addr, which stays null until setRecord_addr
 * is called.
 */
package com.lorvevio.moblie.yitu.data.bean.record;

import java.io.Serializable;

public class RecordData implements Serializable
{

    private String record_addr;


    public void setRecord_addr(String record_addr)
    {
        this.record_addr = record_addr;
    }

    public String getRecord_addr()
    {
        return record_addr;
    }
}
