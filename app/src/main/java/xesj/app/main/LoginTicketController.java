/*
 * Handles the first login step, where a visitor enters a ticket id. GET fills the form from an
 * optional query parameter. POST validates the id, stores a new Ticket in the session and sends
 * the visitor on to the password step.
 */
package xesj.app.main;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;

import xesj.app.system.MainSession;
import xesj.app.util.main.MainUtil;
import xesj.app.util.ticket.Ticket;
import xesj.app.util.ticket.TicketValidate;
import xesj.spring.validation.FormValidationContext;
import xesj.spring.validation.validate.RequiredValidate;

/**
 * A meghívó megadása.
 */
@Controller
public class LoginTicketController {

	public static final String PATH = "/login/ticket";// belépés útvonala

	private static final String VIEW = "/main/login-ticket.html";// nézet neve
	// Autowired
	@Autowired MainSession session;
	@Autowired MainUtil mainUtil;
	// ModelAttribute
	@ModelAttribute
	public void configure(Model model) {
		model.addAttribute("pageTitle","Belépés, meghívó megadása");
	}
	/**
	 * A belépés metódusai <br>
	 * GET: a meghívó (ticket paraméter) előtöltése <br>
	 * POST: validálás; a ticket beállítása, a jelszavak és a nyitott fájl törlése <br>
	 */
	@GetMapping(PATH)
	public String get(@RequestParam(required = false) String ticket, Model model) {

		LoginTicketForm form = new LoginTicketForm();
		form.setTicket(ticket);
		model.addAttribute("form",form);
		return VIEW;
	}

	@PostMapping(PATH)
	public String post(@ModelAttribute("form") LoginTicketForm form, BindingResult result) {

		// 1. Validálás
		FormValidationContext context = mainUtil.createFormValidationContext(result,1,null);
		// RequiredValidate is listed before TicketValidate, and the context allows one message for
		// this field.
		context.add("ticket",
			() -> new RequiredValidate(form.getTicket()),
			() -> new TicketValidate(form.getTicket()));
		// On any error the form is shown again and the session is left exactly as it was.
		if (result.hasErrors()) {
			return VIEW;
		}
		// 2. Ticket beállítása
		session.setTicket(new Ticket(form.getTicket()));
		// Passwords and the opened file are cleared together with the new ticket. Both belong to
		// files of the previous ticket, while HiddenFile builds its paths from the session's
		// ticket id.
		session.setPasswords(null);
		session.setOpenedFile(null);
		return "redirect:/login/password";
	}
}
