/*
 * Maps an integer process state to a readable name and flags the values 9, 10 and 11 as terminal.
 * The state lives in one mutable field, set by the constructor or setProcessState, and toString
 * combines the raw number with the name from getStateName.
 */
package app.core.util;

/**
 * Activity lifecycle state wrapper.
 */
public class ActivityState {

    private int nProcessState;


    /***
     *
     *  Constructor
     */
    public ActivityState(int processState)
    {
        this.nProcessState = processState;
    }

    /**
     * Numbers 1 to 11 map to fixed names, and any other value, such as 0 or 12, yields
     * INDETERMINATE, so the result is never null.
     */
    public String getStateName()
    {
        String stateName = null;

        switch (nProcessState)
        {
            case 1: {
                stateName = "CREATE";
                break;
            }
            case 2: {
                stateName = "POST_CREATE";
                break;
            }
            case 3: {
                stateName = "START";
                break;
            }
            case 4: {
                stateName = "RESTART";
                break;
            }
            case 5: {
                stateName = "RESUME";
                break;
            }
            case 6: {
                stateName = "POST RESUME";
                break;
            }
            case 7: {
                stateName = "RUNNING";
                break;
            }
            case 8: {
                stateName = "PAUSE";

                break;
            }
            case 9: {
                stateName = "STOP";
                break;
            }
            case 10: {
                stateName = "FINISH";
                break;
            }
            case 11: {
                stateName = "SAVE";
                break;
            }
            default:
                stateName = "INDETERMINATE";
        }
        return stateName;
    }

    /**
     *  Check if this is the terminal state (STOP, SAVE or FINISH)
     */
    public boolean isTerminalState()
    {
        // Terminal means 9, 10 or 11; for example state 8 (PAUSE) returns false.
        return (9 == nProcessState || 11 == nProcessState  || 10 == nProcessState);
    }

    /**
     * No range check is made, so an out-of-range value is stored and later reads as INDETERMINATE.
     */
    public void setProcessState(int processState)
    {
        this.nProcessState = processState;
    }
    @Override
    public String toString()
    {
        return ActivityState.class.getName() + "[" + "processState=" + nProcessState + ",STATE_NAME=" + getStateName() + "]" ;
    }
}
