/*
 * Plain record of public mutable fields with no behaviour; callers read and write each field
 * directly.
 */
package com.galdador.aducerdascermat.POJO;

public class ExamInternalStatus {
    public int id;
    public int kelas;
    public int subject;
    public int section;
    public int level;
    public String categoryId;
    public int exist;
    public String zip;
}
