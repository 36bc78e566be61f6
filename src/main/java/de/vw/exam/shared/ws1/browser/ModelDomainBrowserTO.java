package de.vw.exam.shared.ws1.browser;

import de.vw.exam.shared.ws1.base.ModelDomainTO;

/**
 * A model domain in the browser, with the version (baseline) it is shown in.
 */
public interface ModelDomainBrowserTO extends PackageBrowserTO, ModelDomainTO {

	/** The shown version, e.g. "Latest [Main]". */
	String getBaseline();

	void setBaseline(String baseline);
}
