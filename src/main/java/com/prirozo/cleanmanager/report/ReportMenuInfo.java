package com.prirozo.cleanmanager.report;

/**
 * One report menu row: the tag that ReportListActivity switches on and the text shown.
 */
public class ReportMenuInfo {
    private String tagName;
    private String name;

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
