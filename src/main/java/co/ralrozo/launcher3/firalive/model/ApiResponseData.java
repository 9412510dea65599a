package co.ralrozo.launcher3.firalive.model;

/**
 * One current program of a channel. A missing channel stays -1.
 */
public class ApiResponseData {
    private int channel = -1;
    private String name;
    private String program;
    private String time;

    public int getChannel() {
        return channel;
    }

    public String getName() {
        return name;
    }

    public String getProgram() {
        return program;
    }

    public String getTime() {
        return time;
    }
}
