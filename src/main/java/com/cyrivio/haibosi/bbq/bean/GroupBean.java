package com.cyrivio.haibosi.bbq.bean;

/**
 * Row of table GROUP_BEAN (GroupBeanDao). Only the key is mapped.
 */
public class GroupBean {
    private Long id;

    public GroupBean(Long id) {
        this.id = id;
    }

    public GroupBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
