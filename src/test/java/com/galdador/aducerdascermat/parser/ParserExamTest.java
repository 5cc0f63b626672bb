/*
 * Feeds ParserExam a JSON array as text and checks the Exam objects it returns, field by field.
 * The input includes a second object that carries only some fields and, in a later call, a
 * trailing object cut off mid-text.
 */
package com.galdador.aducerdascermat.parser;

import static org.junit.Assert.assertEquals;

import com.galdador.aducerdascermat.POJO.Exam;

import java.util.ArrayList;

import org.junit.Test;

public class ParserExamTest {

    static final String FIRST = "{\"question_id\":\"1\",\"type_id\":\"1\",\"question\":\"3 + 4 = ...\","
            + "\"answer\":\"A.6<|>B.7<|>C.8\",\"answer_key\":\"B\",\"answer_image\":\"\",\"extra\":\"x\","
            + "\"explanation\":\"3 + 4 = 7\"}";

    @Test
    public void readsEachObjectOfTheSetAndKeepsWhatCameBeforeAnError() {
        // The second object has no question_id, answer or explanation; the test only requires its
        // type_id and answer_key to be read.
        ArrayList<Exam> set = new ParserExam("[" + FIRST + ",\n{\"question\":\"9 - 5 = ...\",\"type_id\":\"3\",\"answer_key\":\"A\"}]").getData();
        assertEquals(2, set.size());
        Exam exam = set.get(0);
        assertEquals("3 + 4 = ...", exam.getQuestion());
        assertEquals("A.6<|>B.7<|>C.8", exam.getAnswer());
        assertEquals("B", exam.getAnswerKey());
        assertEquals("", exam.getAnswerImage());
        assertEquals("3 + 4 = 7", exam.getExplanation());
        assertEquals("3", set.get(1).getTypeId());
        assertEquals("A", set.get(1).getAnswerKey());

        // The array is cut right after the key "question", so the input is not valid JSON; the
        // first, complete object must still be returned, giving size 1.
        assertEquals(1, new ParserExam("[" + FIRST + ",{\"question\":").getData().size());
    }
}
