/*
 * An empty class with no fields or methods, so its instances carry no data.
 */
package com.cyrivio.haibosi.bbq.bean;

public class AlarmMsgBean {

}
