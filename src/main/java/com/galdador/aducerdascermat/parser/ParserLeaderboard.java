/*
 * Parses a leaderboard response with Jackson in the constructor; data maps each key of the JSON
 * data object to a LeaderBoardWrap holding that key's list of rows.
 */
package com.galdador.aducerdascermat.parser;

import com.galdador.aducerdascermat.POJO.LeaderBoardWrap;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;

public class ParserLeaderboard {

    public String status;
    public HashMap<String, LeaderBoardWrap> data;
    String content;

    public Wrapper wrapper;

    public ParserLeaderboard(String content) {

        this.content = content;

        try {

            ObjectMapper mapper = new ObjectMapper();
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

            // On failure the trace is printed and wrapper, data and status all stay null.
            wrapper = mapper.readValue(this.content, Wrapper.class);
            this.data = wrapper.data;
            this.status = wrapper.response;

        } catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Returns the same map without type parameters, so callers must cast its values to
     * LeaderBoardWrap.
     */
    public  HashMap getData(){
        return data;
    }



    public static class Data {
        public HashMap<String, LeaderBoardWrap> data;
    }

    public static class Wrapper {
        public HashMap<String, LeaderBoardWrap> data;
        public String response_msg;
        public String response;
    }
}
