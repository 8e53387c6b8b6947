package braralia.babybreastfeedingrecord;

import braralia.babybreastfeedingrecord.sqlite.BreastfeedingEntity;

import java.io.Serializable;
import java.util.List;

/**
 * The records that DetailActivity hands to DetailListActivity in the "feeding" extra.
 */
public class FeedingList implements Serializable {

    static final long serialVersionUID = 42L;

    private List<BreastfeedingEntity> feedings;

    public List<BreastfeedingEntity> getFeedings() {
        return feedings;
    }

    public void setFeedings(List<BreastfeedingEntity> feedings) {
        this.feedings = feedings;
    }
}
