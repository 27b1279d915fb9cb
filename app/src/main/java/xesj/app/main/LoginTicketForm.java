/*
 * Holds the ticket and ticketShadow strings that are bound from the login ticket form, exposed
 * through plain getters and setters.
 */
package xesj.app.main;

/**
 * A belépési-ticket form.
 */
public class LoginTicketForm {

	private String ticket;
	private String ticketShadow;

	public String getTicket() {
		return ticket;
	}

	public String getTicketShadow() {
		return ticketShadow;
	}

	public void setTicket(final String ticket) {
		this.ticket = ticket;
	}

	public void setTicketShadow(final String ticketShadow) {
		this.ticketShadow = ticketShadow;
	}
}
