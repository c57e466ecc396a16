package com.lorvevio.moblie.yitu.data.bean.inforselector;

import java.io.Serializable;

/**
 * Entry of the device filter in the information list; nothing reads its content yet.
 */
public class InforVideoSelector implements Serializable {
}
