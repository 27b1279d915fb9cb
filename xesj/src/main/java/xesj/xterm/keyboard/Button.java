package xesj.xterm.keyboard;

import com.fasterxml.jackson.annotation.JsonIgnore;
import lombok.Getter;

@Getter
public class Button {

	public static final String NOT_AVAILABLE = "NA";

	private ButtonId id;
	private String code;
	@JsonIgnore
	private Integer codeUnit; //a kód vesszővel elválasztott egységeinek száma, null vagy NA kód esetén null
	private String name;
	private Character chr; //karakter billentyű esetén a karakter, funkció billentyűnél null

	public Button() {
	}

	public Button(ButtonId id, String code, String name, Character chr) {
		this.id = id;
		setCode(code);
		this.name = name;
		this.chr = chr;
	}

	public void setCode(String code) {
		this.code = code;
		if (code == null) {
			this.codeUnit = null;
		} else if (code.equals(Button.NOT_AVAILABLE)) {
			this.codeUnit = null;
		} else {
			// The limit -1 keeps trailing empty fields, so "a,b," counts 3 units.
			this.codeUnit = code.split(",", -1).length;
		}
	}

	@JsonIgnore
	public boolean isCharacter() {
		return chr != null;
	}

	@JsonIgnore
	public boolean isFunction() {
		// A button without a character counts as a function button.
		return chr == null;
	}

}
