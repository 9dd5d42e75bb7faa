/*
 * Holds the response of the invoice file request: a numeric status and a nested object that
 * carries the file path.
 */
package com.prirozo.cleanmanager.billing.data;

public class BillingFileResult
{
    private int status;
    private UrlBean data;

    public int getStatus()
    {
        return status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public UrlBean getData()
    {
        return data;
    }

    public void setData(UrlBean data)
    {
        this.data = data;
    }

    public class UrlBean
    {
        /**
         * getUrl and setUrl read and write this field, so a deserializer that matches on field
         * names fills it from a member named file.
         */
        private String file;

        public String getUrl()
        {
            return file;
        }

        public void setUrl(String url)
        {
            this.file = url;
        }
    }
}
