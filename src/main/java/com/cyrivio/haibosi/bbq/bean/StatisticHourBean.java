/*
 * Holds one private String, hours, with no accessors or methods.
 */
package com.cyrivio.haibosi.bbq.bean;

public class StatisticHourBean {

    private String hours;
}
