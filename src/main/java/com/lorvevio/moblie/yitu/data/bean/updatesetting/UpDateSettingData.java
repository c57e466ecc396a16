/*
 * An empty Serializable payload that gives UpdateSettingBean's data a type but carries no fields.
 */
package com.lorvevio.moblie.yitu.data.bean.updatesetting;

import java.io.Serializable;

public class UpDateSettingData implements Serializable
{
}
