/*
 * Carries the password type name and the password text that are bound from the login password page
 * and checked by its controller.
 */
package xesj.app.main;

/**
 * A jelszó form.
 */
public class LoginPasswordForm {

	private String tipus;
	private String jelszo;

	public String getTipus() {
		return tipus;
	}

	public String getJelszo() {
		return jelszo;
	}

	public void setTipus(final String tipus) {
		this.tipus = tipus;
	}

	public void setJelszo(final String jelszo) {
		this.jelszo = jelszo;
	}
}
