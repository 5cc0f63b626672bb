/*
 * Streams a JSON array of exam objects with the Jackson core parser, building one Exam per object.
 * Each START_OBJECT starts a new item, each recognised field name advances to its value and stores
 * the text through the matching setter, and each END_OBJECT appends the item. All parsing happens
 * in the constructor; getData then returns the collected list.
 */
package com.galdador.aducerdascermat.parser;

import com.galdador.aducerdascermat.POJO.Exam;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.util.ArrayList;

public class ParserExam {

	ArrayList<Exam> arr = new ArrayList<Exam>();
	/**
	 * The object being filled; it is replaced at each START_OBJECT and the same reference is
	 * appended at END_OBJECT.
	 */
	Exam item;

	/**
	 * Not filled by the constructor; set only through the setters.
	 */
	String response;
	String response_msg;

	public ParserExam(String result) {

		arr = new ArrayList<Exam>();
		arr.clear();

		try {

			JsonFactory f = new JsonFactory();
			JsonParser jp = f.createJsonParser(result);

			JsonToken current = jp.nextToken();
			String fieldname = jp.getCurrentName();

			// stop at the end of the array or when the input runs out
			while ( (current != null && current != JsonToken.END_ARRAY) ) {

				fieldname = jp.getCurrentName();

				if(jp.getCurrentToken() == JsonToken.START_OBJECT){

					item = new Exam();

				} else if("question_id" .equals(fieldname)){
					// Moves onto the value token so getText returns the value rather than the
					// field name; numbers are stored as their text.
					current = jp.nextToken();
					item.setQuestionId(jp.getText());
				} else if("type".equals(fieldname)){
					current = jp.nextToken();
					item.setType(jp.getText());
				} else if("question".equals(fieldname)){
					current = jp.nextToken();
					item.setQuestion(jp.getText());
				} else if("question_image".equals(fieldname)){
					current = jp.nextToken();
					item.setQuestionImage(jp.getText());
				} else if("answer".equals(fieldname)){
					current = jp.nextToken();
					item.setAnswer(jp.getText());
				} else if("exam_id".equals(fieldname)){
					current = jp.nextToken();
					item.setExamId(jp.getText());
				} else if("category_id".equals(fieldname)){
					current = jp.nextToken();
					item.setCategoryId(jp.getText());
				} else if("type_id".equals(fieldname)){
					current = jp.nextToken();
					item.setTypeId(jp.getText());
				} else if("answer_id".equals(fieldname)){
					current = jp.nextToken();
					item.setAnswerId(jp.getText());
				} else if("story_id".equals(fieldname)){
					current = jp.nextToken();
					item.setStoryId(jp.getText());
				} else if("explanation_id".equals(fieldname)){
					current = jp.nextToken();
					item.setExplanationId(jp.getText());
				} else if("story".equals(fieldname)){
					current = jp.nextToken();
					item.setStory(jp.getText());
				} else if("story_image".equals(fieldname)){
					current = jp.nextToken();
					item.setStoryImage(jp.getText());
				} else if("answer_key".equals(fieldname)){
					current = jp.nextToken();
					item.setAnswerKey(jp.getText());
				} else if("answer_image".equals(fieldname)){
					current = jp.nextToken();
					item.setAnswerImage(jp.getText());
				} else if("explanation".equals(fieldname)){
					current = jp.nextToken();
					item.setExplanation(jp.getText());
				} else if("explanation_image".equals(fieldname)){
					current = jp.nextToken();
					item.setExplanationImage(jp.getText());
				} else if(current == JsonToken.END_OBJECT){
					arr.add(item);
				}

				current = jp.nextToken();
			}

			jp.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ArrayList<Exam> getData() {
		return arr;
	}

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}

	public String getResponse_msg() {
		return response_msg;
	}

	public void setResponse_msg(String response_msg) {
		this.response_msg = response_msg;
	}
}
