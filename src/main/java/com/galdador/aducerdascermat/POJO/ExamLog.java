/*
 * Plain record of public fields, three integer scores among them, with no behaviour; callers set
 * and read each field directly.
 */
package com.galdador.aducerdascermat.POJO;

public class ExamLog {
    public String categoryId;
    public int exist;
    public int kelas;
    public int matapelajaran;
    public int bab;
    public int level;
    public int numExam;
    public int score1;
    public int score2;
    public int score3;
}
