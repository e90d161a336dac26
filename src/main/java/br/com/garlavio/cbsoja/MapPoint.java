/*
 * Holds a rectangle in map bitmap coordinates plus a text label; the map screens treat a touch as
 * inside it only when it lies strictly between the start and end values on both axes.
 */
package br.com.garlavio.cbsoja;

//Coordinates of markers on map
public class MapPoint {
    float xStart, yStart;
    float xEnd, yEnd;
    
    public String getInfo() {
		return info;
	}

	private String info;

    public MapPoint() {
		super();
	}

	public MapPoint(float xStart, float yStart, float xEnd, float yEnd, String info) {
		super();
		this.xStart = xStart;
		this.yStart = yStart;
		this.xEnd = xEnd;
		this.yEnd = yEnd;
		this.info = info;
	}

	@Override
    public String toString() {
        return "MapPoint{" +
                "xStart=" + xStart +
                ", yStart=" + yStart +
                ", xEnd=" + xEnd +
                ", yEnd=" + yEnd +
                ", info='" + info + '\'' +
                '}';
    }
}
