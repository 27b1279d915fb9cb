/*
 * Pairs a base name with a percent value in public fields.
 */
package xesj.app.file.warning;

public class SizeDetail {

	public String baseName;
	public long percent;

	public SizeDetail(String baseName, long percent) {
		this.baseName = baseName;
		this.percent = percent;
	}
}
