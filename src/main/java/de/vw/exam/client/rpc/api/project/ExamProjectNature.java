package de.vw.exam.client.rpc.api.project;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;

/**
 * The model-project nature ({@link ProjectHelperExam#EXAM_NATURE_ID}). It only marks a project; it
 * adds no builders.
 */
public class ExamProjectNature implements IProjectNature {

	private IProject project;

	@Override
	public void configure() {
	}

	@Override
	public void deconfigure() {
	}

	@Override
	public IProject getProject() {
		return project;
	}

	@Override
	public void setProject(IProject project) {
		// The platform sets the project when it creates the nature for it.
		this.project = project;
	}
}
