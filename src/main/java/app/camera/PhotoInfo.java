package app.camera;

/** One intruder photo as the pager lists it: its file name and the date and time read from it. */
public class PhotoInfo {

    private final String fileName;
    private final String date;
    private final String time;

    public PhotoInfo(String fileName, String date, String time) {
        this.fileName = fileName;
        this.date = date;
        this.time = time;
    }

    public String getFileName() {
        return fileName;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }
}
