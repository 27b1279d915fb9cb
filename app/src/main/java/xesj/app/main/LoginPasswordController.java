/*
 * Handles the password step of login, which is reachable only after the session has passed the
 * ticket step. GET redirects to the file list with an empty session password list when both
 * getFiles(true, null) and getFiles(false, null) are empty. Otherwise it shows a form preset to
 * the TEXT type. POST validates the type and password, stores the built Password in the session
 * and redirects to the warning page with visible=false. Validation runs in order: the type, then
 * the password length, then a full password check only if nothing has failed so far.
 */
package xesj.app.main;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.servlet.mvc.support.RedirectAttributes;

import xesj.app.system.MainSession;
import xesj.app.util.file.HiddenFile;
import xesj.app.util.main.MainUtil;
import xesj.app.util.password.Password;
import xesj.app.util.password.PasswordValidate;
import xesj.spring.validation.FormValidationContext;
import xesj.spring.validation.validate.LengthValidate;
import xesj.spring.validation.validate.RequiredValidate;
import xesj.spring.validation.validate.SetValidate;

/**
 * A jelszó megadása.
 */
@Controller
public class LoginPasswordController {

	public static final String PATH = "/login/password";// belépés útvonala

	private static final String VIEW = "/main/login-password.html";// nézet neve
	// Autowired
	@Autowired MainSession session;
	@Autowired MainUtil mainUtil;
	// ModelAttribute
	@ModelAttribute
	public void configure(Model model) {
		// Runs before every handler in this controller, so both the GET view and the POST error
		// view get the title and the type options.
		model.addAttribute("pageTitle","Belépés, jelszó megadása");
		model.addAttribute("typeOptions",Password.getTypeOptions());
	}
	/**
	 * A belépés metódusai <br>
	 * GET: ha nincs ticket-belépés, irány a ticket oldal; ha nincs egyetlen fájl sem, irány a fájl lista; jelszó bekérése <br>
	 * POST: ha nincs ticket-belépés, irány a ticket oldal; validálás; jelszó eltárolása; figyelmeztetések <br>
	 */
	@GetMapping(PATH)
	public String getLoginPassword(Model model) {

		if (!session.isTicketLogged()) {
			return "redirect:/login/ticket";
		}
		// 1. Szerverre mentett fájlok megléte
		if (HiddenFile.getFiles(true, null).isEmpty() && HiddenFile.getFiles(false, null).isEmpty()) {// nincs fájl
			// The session gets an empty password list rather than none, so later pages see that
			// the password step is finished.
			session.setPasswords(new ArrayList<>());
			return "redirect:/file/list";
		}
		// 2. GET
		LoginPasswordForm form = new LoginPasswordForm();
		// Preselects TEXT so the form opens with a type that passes the SetValidate check.
		form.setTipus(Password.Type.TEXT.name());
		model.addAttribute("form",form);
		return VIEW;
	}

	@PostMapping(PATH)
	public String postLoginPassword(
		@ModelAttribute("form") LoginPasswordForm form,
		BindingResult result,
		Model model,
		RedirectAttributes redirectAttributes) throws UnsupportedEncodingException {

		if (!session.isTicketLogged()) {
			return "redirect:/login/ticket";
		}
		// 1. Validálás
		validate(form,result);
		if (result.hasErrors()) {
			return VIEW;
		}
		// 2. Jelszó eltárolása
		Password password = new Password(form.getJelszo(),Password.Type.valueOf(form.getTipus()));
		session.add(password,true);
		redirectAttributes.addAttribute("visible",false);
		return "redirect:/file/warning";
	}

	private void validate(LoginPasswordForm form, BindingResult result) {

		FormValidationContext context = mainUtil.createFormValidationContext(result,1,null);
		// 3.1 tipus
		String field = "tipus";
		context.add(field,
			() -> new RequiredValidate(form.getTipus()),
			() -> new SetValidate(form.getTipus(),Password.Type.TEXT.name(),Password.Type.HEXA.name()));
		// 3.2 jelszo
		field = "jelszo";
		context.add(field,
			() -> new RequiredValidate(form.getJelszo(),false),
			() -> new LengthValidate(form.getJelszo(),1,64));
		// PasswordValidate calls valueOf on the type, so it runs only when the type is one of the
		// allowed names and the password is 1 to 64 characters long.
		if (!result.hasErrors()) {/* Ha nincs hiba, jön a jelszó ellenőrzése. */
			context.add(field,
				() -> new PasswordValidate(form.getJelszo(),Password.Type.valueOf(form.getTipus()),null,true));
		}
	}
}
