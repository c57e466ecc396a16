/*
 * An empty Serializable payload that gives UserNameBean's data a type but carries no fields.
 */
package com.lorvevio.moblie.yitu.data.bean.username;

import java.io.Serializable;

public class UserNameData implements Serializable
{
}
