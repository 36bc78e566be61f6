/*
 * Holds a group name and a live list of model configurations. Equality and the hash code use only
 * the name, so two groups with the same name but different configurations are equal. A group
 * stored in a hash-based collection can be found only while its name stays unchanged.
 */
package de.vw.exam.shared.ws1.vcontrol.impl;

import de.vw.exam.shared.ws1.browser.ModelConfigBrowserTO;
import de.vw.exam.shared.ws1.vcontrol.MCModelConfigGroupTO;

import java.util.Objects;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

/**
 * A group of model configurations, equal by name.
 */
public class MCModelConfigGroupTOImpl implements MCModelConfigGroupTO {

	private String name;
	private final EList<ModelConfigBrowserTO> configs = new BasicEList<>();

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public EList<ModelConfigBrowserTO> getConfigs() {
		return configs;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// Accepts any MCModelConfigGroupTO implementation and compares names null-safely, so two
		// groups that both lack a name are equal.
		return obj instanceof MCModelConfigGroupTO && Objects.equals(name, ((MCModelConfigGroupTO) obj).getName());
	}

	@Override
	public int hashCode() {
		// Objects.hashCode gives 0 for a null name, which keeps it consistent with equals.
		return Objects.hashCode(name);
	}

	@Override
	public String toString() {
		return "MCModelConfigGroupTO[" + name + "]";
	}
}
