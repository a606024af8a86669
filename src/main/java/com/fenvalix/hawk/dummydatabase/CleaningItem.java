/*
 * Holds a cleaning item's description, completion flag and urgency, plus a reason that is set only
 * through setReason. compareTo lets a list of items be sorted by urgency.
 */
package com.fenvalix.hawk.dummydatabase;

public class CleaningItem implements Comparable<CleaningItem>
{
    private String description;
    private Boolean isComplete;
    private Urgency urgency;
    /**
     * The constructor leaves this null until setReason is called.
     */
    private String reason;

    public String getDescription()
    {
        return description;
    }

    public Urgency getUrgency(){
        return urgency;
    }

    public void setUrgency(Urgency urgency)
    {
        this.urgency = urgency;
    }

    public Boolean getIsComplete()
    {
        return isComplete;
    }

    public void setDescription(String description){
        this.description = description;
    }

    public void setIsComplete(Boolean isComplete){
        this.isComplete = isComplete;
    }

    public CleaningItem(String description, Boolean isComplete, Urgency urgency) {
        this.description = description;
        this.isComplete = isComplete;
        this.urgency = urgency;
    }

    /**
     * Allows to sort list by urgency
     * @param item CleaningItem object
     * @return int result of comparing the urgencies, items without urgency sort last
     */
    @Override
    public int compareTo(CleaningItem item)
    {
        // This side is tested first, so when both urgencies are null the result is still 1.
        if (this.urgency == null){
            return 1;
        }else if (item.urgency == null)
        {
            return -1;
        }else
        {
            // Comparison uses the declaration order of Urgency. URGENT compared with CRITICAL is
            // positive, so CRITICAL sorts first and NOT_URGENT last among items that have an
            // urgency.
            return this.urgency.compareTo(item.urgency);
        }
    }

    public String getReason()
    {
        return reason;
    }

    public void setReason(String reason)
    {
        this.reason = reason;
    }

    public enum Urgency {
        CRITICAL, URGENT, NOT_URGENT
    }
}
