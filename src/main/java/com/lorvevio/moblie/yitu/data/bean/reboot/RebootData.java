/*
 * An empty Serializable payload that gives RebootBean's data a type but carries no fields.
 */
package com.lorvevio.moblie.yitu.data.bean.reboot;

import java.io.Serializable;

public class RebootData implements Serializable
{
}
