/*
 * An empty Serializable payload that gives UpDateInforBean's data a type but carries no fields.
 */
package com.lorvevio.moblie.yitu.data.bean.updateinfo;

import java.io.Serializable;

public class UpDateInforData implements Serializable
{
}
