/*
 * Plain data holder for one banner entry, filled by ParserBanner through Jackson.
 */
package com.galdador.aducerdascermat.POJO;

public class Banner {
    public String banner_image;
    public String banner_link;
    public String banner_desc;
    public String banner_title;
}
