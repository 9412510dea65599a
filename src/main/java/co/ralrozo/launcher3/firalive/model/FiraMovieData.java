/*
 * Holds one movie's eight text fields and its imax number, with getters only, and flattens them to
 * and from a Parcel so the object can travel in an Intent or Bundle.
 */
package co.ralrozo.launcher3.firalive.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One movie of the week. Parcelable, since a tap passes it to MovieDetail as "movie_data".
 */
public class FiraMovieData implements Parcelable {
    private String code;
    private String id;
    private String title;
    private String thumbnail;
    private String image;
    private String trailer;
    private String sinopsis;
    private String detail;
    private int imax;

    /**
     * Rebuilds a movie by reading the fields in exactly the order writeToParcel writes them, eight
     * strings then imax; a field added to one side must go in the same place on the other, or
     * every later value shifts into the wrong field.
     */
    public static final Creator<FiraMovieData> CREATOR = new Creator<FiraMovieData>() {
        @Override
        public FiraMovieData createFromParcel(Parcel in) {
            FiraMovieData movie = new FiraMovieData();
            movie.code = in.readString();
            movie.id = in.readString();
            movie.title = in.readString();
            movie.thumbnail = in.readString();
            movie.image = in.readString();
            movie.trailer = in.readString();
            movie.sinopsis = in.readString();
            movie.detail = in.readString();
            movie.imax = in.readInt();
            return movie;
        }

        @Override
        public FiraMovieData[] newArray(int size) {
            // Required by the Parcelable contract for typed arrays; the elements start null.
            return new FiraMovieData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(thumbnail);
        dest.writeString(image);
        dest.writeString(trailer);
        dest.writeString(sinopsis);
        dest.writeString(detail);
        dest.writeInt(imax);
    }

    @Override
    public int describeContents() {
        // 0 because the object holds no file descriptors.
        return 0;
    }

    public String getCode() {
        return code;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getImage() {
        return image;
    }

    public String getTrailer() {
        return trailer;
    }

    public String getSinopsis() {
        return sinopsis;
    }

    public String getDetail() {
        return detail;
    }

    public int getImax() {
        return imax;
    }
}
