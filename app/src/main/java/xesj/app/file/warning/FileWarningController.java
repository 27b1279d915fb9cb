/*
 * Builds the warning page for the ticket's storage limits. Each current file whose size reaches
 * the warning percent of the ticket's byte limit is listed with its percentage. A count warning is
 * raised when current plus old files reach that percent of the ticket's unit. The visible flag
 * lets a caller pass straight through to the file list when there is nothing to report.
 */
package xesj.app.file.warning;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestParam;

import xesj.app.system.MainSession;
import xesj.app.util.file.HiddenFile;
import xesj.app.util.main.Constant;
import xesj.app.util.ticket.Ticket;

@Controller
public class FileWarningController {

	public static final String PATH = "/file/warning";

	private static final String VIEW = "/file/file-warning.html";

	@Autowired
	MainSession session;

	@ModelAttribute
	public void configure(Model model) {
		model.addAttribute("pageTitle", "Figyelmeztetések");
	}

	/**
	 * A küszöböt elérő méretű aktuális fájlok és a fájlok darabszáma a meghívó 'unit' értékéhez képest.
	 * visible=false esetén, ha nincs figyelmeztetés, irány a fájl lista.
	 */
	@GetMapping(PATH)
	public String get(@RequestParam(defaultValue = "true") boolean visible, Model model) {

		Ticket ticket = session.getTicket();
		List<HiddenFile> actualFiles = HiddenFile.getFiles(true, null);
		List<SizeDetail> sizeDetails = new ArrayList<>();
		for (HiddenFile hiddenFile : actualFiles) {
			// Integer division truncates: 850 bytes of a 1000-byte limit gives 85, which reaches
			// the threshold of 80.
			long percent = hiddenFile.getSize() * 100 / ticket.getSizeBytes();
			if (percent >= Constant.WARNING_PERCENT) {
				sizeDetails.add(new SizeDetail(hiddenFile.getBaseName(), percent));
			}
		}
		int actualUnit = actualFiles.size();
		int oldUnit = HiddenFile.getFiles(false, null).size();
		// Compared multiplied out to stay in integers: 16 files against 20 units gives 1600 >=
		// 1600, so a warning.
		boolean unitWarning = (actualUnit + oldUnit) * 100 >= ticket.getUnit() * Constant.WARNING_PERCENT;
		if (!visible && sizeDetails.isEmpty() && !unitWarning) {
			return "redirect:/file/list";
		}
		model.addAttribute("sizeDetails", sizeDetails);
		model.addAttribute("unitWarning", unitWarning);
		model.addAttribute("actualUnit", actualUnit);
		model.addAttribute("oldUnit", oldUnit);
		model.addAttribute("unit", ticket.getUnit());
		return VIEW;
	}
}
