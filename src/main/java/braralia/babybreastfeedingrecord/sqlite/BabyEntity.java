/*
 * Holds one baby's id, name, birthday and sex in plain mutable fields, read and written through
 * getters and setters that check nothing.
 */
package braralia.babybreastfeedingrecord.sqlite;

import java.util.Date;

/**
 * Entity mapped to table "BABY_ENTITY".
 */
public class BabyEntity {

    /**
     * Boxed so it can be null; TestSupport.addBaby passes null before handing the entity to the
     * baby DAO's insert.
     */
    private Long id;
    private String name;
    /**
     * getBirthday returns this same Date object, so changing that Date changes the entity.
     */
    private Date birthday;
    /**
     * Nothing here limits its range; TestSupport passes 0.
     */
    private int sex;

    public BabyEntity(Long id, String name, Date birthday, int sex) {
        this.id = id;
        this.name = name;
        this.birthday = birthday;
        this.sex = sex;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Date getBirthday() {
        return birthday;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

}
