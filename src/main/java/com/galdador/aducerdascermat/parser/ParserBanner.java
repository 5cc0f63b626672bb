/*
 * Parses a banner response with Jackson in the constructor, keeping the data list and the response
 * string; unknown JSON properties are ignored.
 */
package com.galdador.aducerdascermat.parser;

import com.galdador.aducerdascermat.POJO.Banner;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;

public class ParserBanner {

    public String status;
    ArrayList<Banner> data;
    String content;

    public ParserBanner(String content) {

        this.content = content;

        try {

            ObjectMapper mapper = new ObjectMapper();
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

            BannerWrapper wrapper = mapper.readValue(this.content, BannerWrapper.class);
            this.data = wrapper.data;
            this.status = wrapper.response;

        } catch (Exception e){
            e.printStackTrace();
        }

    }


    public  ArrayList<Banner> getData(){
        return data;
    }


    public static class Data {
        public ArrayList<Banner> banners;
    }

    /**
     * Mirrors the top-level JSON object; response_msg is read but not kept by the parser.
     */
    public static class BannerWrapper {
        public ArrayList<Banner> data;
        public String response_msg;
        public String response;
    }
}
