/*
 * Plain holder for one row of the feeding table. The nullable id is the row key and stays null
 * until the row is inserted. The other fields carry a babyID number, name, date, category,
 * capacity and memo. BreastfeedingEntityDao fills it through the seven-argument constructor or the
 * setters and reads it through the getters.
 */
package braralia.babybreastfeedingrecord.sqlite;

import java.io.Serializable;
import java.util.Date;

/**
 * Entity mapped to table "BREASTFEEDING_ENTITY".
 */
public class BreastfeedingEntity implements Serializable{

    /**
     * A fixed serialVersionUID keeps serialized instances readable across builds, as long as the
     * fields stay compatible.
     */
    static final long serialVersionUID = 42L;
    /**
     * Long rather than long, so null can mean "not inserted yet"; the DAO then leaves the key to
     * SQLite.
     */
    private Long id;
    private long babyID;
    private String name;
    private java.util.Date date;
    private int category;
    private int capacity;
    private String memo;

    public BreastfeedingEntity() {
    }

    public BreastfeedingEntity(Long id) {
        this.id = id;
    }

    /**
     * The argument order is the table's column order, which readEntity relies on when it passes
     * cursor columns offset+0 to offset+6.
     */
    public BreastfeedingEntity(Long id, long babyID, String name, java.util.Date date, int category, int capacity, String memo) {
        this.id = id;
        this.babyID = babyID;
        this.name = name;
        this.date = date;
        this.category = category;
        this.capacity = capacity;
        this.memo = memo;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getBabyID() {
        return babyID;
    }

    public void setBabyID(long babyID) {
        this.babyID = babyID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public java.util.Date getDate() {
        return date;
    }

    public void setDate(java.util.Date date) {
        this.date = date;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getCapacity() {
        return capacity;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

}
