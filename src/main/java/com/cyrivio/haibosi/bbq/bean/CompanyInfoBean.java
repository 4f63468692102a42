/*
 * Plain data holder for one company record, stored as a row of COMPANY_INFO_BEAN by
 * CompanyInfoBeanDao. The DAO builds loaded rows through the eight-argument constructor, passing
 * columns in the order id, code, email, url, titleIcon, startIcon, startTitle, activityLink, so
 * that parameter order must stay in step with the DAO's column indexes. A null id marks an entity
 * that has not been inserted: the DAO's hasKey tests it, and updateKeyAfterInsert writes the
 * generated row id back through setId. The two icons are primitive ints, which matches their NOT
 * NULL columns.
 */
package com.cyrivio.haibosi.bbq.bean;

public class CompanyInfoBean {

    /**
     * Boxed Long so it can be null before insert; maps to the "_id" primary key column.
     */
    private Long id;

    private String companyCode;
    private String companyEmail;
    private String companyUrl;
    private int titleIcon;
    private int startIcon;
    private String startTitle;
    private String activityLink;

    public CompanyInfoBean(Long id, String companyCode, String companyEmail,
            String companyUrl, int titleIcon, int startIcon, String startTitle,
            String activityLink) {
        this.id = id;
        this.companyCode = companyCode;
        this.companyEmail = companyEmail;
        this.companyUrl = companyUrl;
        this.titleIcon = titleIcon;
        this.startIcon = startIcon;
        this.startTitle = startTitle;
        this.activityLink = activityLink;
    }

    public CompanyInfoBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCompanyCode() {
        return this.companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getCompanyEmail() {
        return this.companyEmail;
    }

    public void setCompanyEmail(String companyEmail) {
        this.companyEmail = companyEmail;
    }

    public String getCompanyUrl() {
        return this.companyUrl;
    }

    public void setCompanyUrl(String companyUrl) {
        this.companyUrl = companyUrl;
    }

    public int getTitleIcon() {
        return this.titleIcon;
    }

    public void setTitleIcon(int titleIcon) {
        this.titleIcon = titleIcon;
    }

    public int getStartIcon() {
        return this.startIcon;
    }

    public void setStartIcon(int startIcon) {
        this.startIcon = startIcon;
    }

    public String getStartTitle() {
        return this.startTitle;
    }

    public void setStartTitle(String startTitle) {
        this.startTitle = startTitle;
    }

    public String getActivityLink() {
        return this.activityLink;
    }

    public void setActivityLink(String activityLink) {
        this.activityLink = activityLink;
    }


}
