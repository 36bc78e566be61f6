package de.vw.exam.client.rpc.standin;

// Stand-in for the modelling server, which cannot be had here: an in-memory server that answers
// from a model loaded out of a plain-text data file (format: see load).

import de.vw.exam.client.rpc.api.Authorization;
import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ModelConfigs;
import de.vw.exam.client.rpc.api.Modeler;
import de.vw.exam.client.rpc.api.Search;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.base.AdminObjectTO;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.TestCaseState;
import de.vw.exam.shared.ws1.browser.AdminBrowserTO;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.browser.BrowserMeta;
import de.vw.exam.shared.ws1.browser.BrowserObjectTO;
import de.vw.exam.shared.ws1.browser.LegacyTestCaseBrowserTO;
import de.vw.exam.shared.ws1.browser.ModelConfigBrowserTO;
import de.vw.exam.shared.ws1.browser.ModelDomainBrowserTO;
import de.vw.exam.shared.ws1.browser.PackageBrowserTO;
import de.vw.exam.shared.ws1.browser.ReleaseConfigBrowserTO;
import de.vw.exam.shared.ws1.browser.TestSuiteBrowserTO;
import de.vw.exam.shared.ws1.browser.UserBrowserTO;
import de.vw.exam.shared.ws1.browser.devel.BrowserTOFactory;
import de.vw.exam.shared.ws1.types.FullnameTO;
import de.vw.exam.shared.ws1.types.FunctionalRight;
import de.vw.exam.shared.ws1.types.SimpleNameTO;
import de.vw.exam.shared.ws1.types.TypesMeta;
import de.vw.exam.shared.ws1.vcontrol.MCModelConfigGroupTO;
import de.vw.exam.shared.ws1.vcontrol.VersionControlMeta;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The stand-in server. It is its own modeler, authorization, search and configuration service;
 * every answer is worked out from the loaded records and returned as new transfer objects. It
 * grants no licence.
 */
public class StandInExamServer implements ExamServer, Modeler, Authorization, Search, ModelConfigs {

	private static final Set<ElementKind> ADMIN = EnumSet.of(ElementKind.USER, ElementKind.USER_GROUP,
			ElementKind.USER_CIRCLE);
	private static final Set<ElementKind> CONFIG = EnumSet.of(ElementKind.MODEL_CONFIGURATION,
			ElementKind.RELEASE_CONFIGURATION);
	private static final Set<ElementKind> DOMAIN = EnumSet.of(ElementKind.LIBRARY, ElementKind.TEST_LOGIC);

	/** One line of the data file: its kind and its fields (field 0 is the kind). */
	private record Rec(ElementKind kind, String[] f) {
		String get(int i) {
			return i < f.length ? f[i] : "";
		}

		String id() {
			return f[1];
		}

		String name() {
			return f[2];
		}

		List<String> list(int i) {
			return get(i).isEmpty() ? List.of() : Arrays.asList(get(i).split(","));
		}
	}

	private final List<Rec> recs = new ArrayList<>();
	private final Map<String, Rec> byId = new HashMap<>();
	private final Set<FunctionalRight> rights = EnumSet.noneOf(FunctionalRight.class);

	/**
	 * Loads a model. The data is UTF-8 text, one record per line, fields separated by ';'. Empty
	 * lines and lines starting with '#' are skipped. The first field is the record kind (an
	 * ElementKind name, or LOGIN), the second the id:
	 * <ul>
	 * <li>model elements, packages, model domains (LIBRARY, TEST_LOGIC) and test suites:
	 * {@code KIND;id;name;parentId;uuid[;testCaseState]}. The root package has an empty parentId;
	 * a full name is the names from the root package down, joined by the full-name separator; a
	 * test suite belongs to its nearest model domain; the state is for LEGACY_TEST_CASE.</li>
	 * <li>{@code RELEASE_CONFIGURATION;id;name;testSuiteId;description}</li>
	 * <li>{@code MODEL_CONFIGURATION;id;name;group;description;domainId=baseline,...} (an empty
	 * group puts the configuration in the group without name)</li>
	 * <li>{@code USER;id;userId;description;domain;firstname;lastname;mail;department[;true]}, the
	 * last field marking the emergency user</li>
	 * <li>{@code USER_GROUP;id;name;description;memberIds;adminIds} and the same for
	 * {@code USER_CIRCLE}; the id lists are separated by ','</li>
	 * <li>{@code LOGIN;userId;functionalRight,...}: the logged-in user (a USER id) and its
	 * functional rights, the ones the server grants.</li>
	 * </ul>
	 */
	public static StandInExamServer load(InputStream in) throws IOException {
		StandInExamServer server = new StandInExamServer();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		for (String line = reader.readLine(); line != null; line = reader.readLine()) {
			if (line.isBlank() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split(";", -1);
			if (f[0].equals("LOGIN")) {
				for (String right : f[2].isEmpty() ? new String[0] : f[2].split(",")) {
					server.rights.add(FunctionalRight.valueOf(right));
				}
			} else {
				Rec rec = new Rec(ElementKind.valueOf(f[0]), f);
				server.recs.add(rec);
				server.byId.put(rec.id(), rec);
			}
		}
		return server;
	}

	// ---- ExamServer ----

	@Override
	public boolean isConnected() {
		return true;
	}

	@Override
	public Modeler modeler() {
		return this;
	}

	@Override
	public Authorization auth() {
		return this;
	}

	@Override
	public Search search() {
		return this;
	}

	@Override
	public ModelConfigs modelcfg() {
		return this;
	}

	/** The stand-in grants no licence. */
	@Override
	public boolean isLicenseGranted(String licenseName) {
		return false;
	}

	// ---- Modeler ----

	@Override
	public List<BrowserElementTO> findById(List<String> ids) {
		List<BrowserElementTO> result = new ArrayList<>();
		for (String id : ids) {
			Rec rec = model(id);
			if (rec != null) {
				result.add(element(rec));
			}
		}
		return result;
	}

	@Override
	public BrowserElementTO findById(String id) {
		Rec rec = model(id);
		return rec == null ? null : element(rec);
	}

	@Override
	public BrowserElementTO findByUuid(String uuid) {
		for (Rec rec : recs) {
			if (isModel(rec) && rec.get(4).equals(uuid)) {
				return element(rec);
			}
		}
		return null;
	}

	@Override
	public BrowserElementTO findByFullname(String fullname) {
		for (Rec rec : recs) {
			if (isModel(rec) && fullname(rec).getDisplayText().equals(fullname)) {
				return element(rec);
			}
		}
		return null;
	}

	@Override
	public BrowserElementTO getParent(ModelElementTO element) {
		Rec rec = model(element.getId());
		Rec parent = rec == null ? null : model(rec.get(3));
		return parent == null ? null : element(parent);
	}

	@Override
	public List<BrowserElementTO> getChildren(ModelElementTO parent, Set<ElementKind> kinds) {
		List<BrowserElementTO> result = new ArrayList<>();
		for (Rec rec : recs) {
			if (isModel(rec) && rec.get(3).equals(parent.getId()) && matches(rec, kinds)) {
				result.add(element(rec));
			}
		}
		return result;
	}

	@Override
	public FullnameTO getFullname(ModelElementTO element) throws ExamException {
		Rec rec = model(element.getId());
		if (rec == null) {
			throw new ExamException("Unknown element " + element.getId());
		}
		return fullname(rec);
	}

	@Override
	public PackageBrowserTO getRootPackage() {
		for (Rec rec : recs) {
			if (rec.kind() == ElementKind.PACKAGE && rec.get(3).isEmpty()) {
				return (PackageBrowserTO) element(rec);
			}
		}
		return null;
	}

	// ---- Search ----

	@Override
	public List<BrowserObjectTO> quickSearchUnversioned(String expression, int limit, Set<ElementKind> kinds) {
		return quickSearch(expression, limit, kinds, true, true);
	}

	@Override
	public List<BrowserObjectTO> quickSearchModel(String expression, int limit, Set<ElementKind> kinds) {
		return quickSearch(expression, limit, kinds, true, false);
	}

	@Override
	public List<BrowserObjectTO> quickSearchConfig(String expression, int limit, Set<ElementKind> kinds) {
		return quickSearch(expression, limit, kinds, false, true);
	}

	private List<BrowserObjectTO> quickSearch(String expression, int limit, Set<ElementKind> kinds, boolean model,
			boolean config) {
		String part = expression.toLowerCase(Locale.ROOT);
		List<BrowserObjectTO> result = new ArrayList<>();
		for (Rec rec : recs) {
			if (result.size() < limit && (isModel(rec) ? model : config && CONFIG.contains(rec.kind()))
					&& matches(rec, kinds) && rec.name().toLowerCase(Locale.ROOT).contains(part)) {
				result.add(isModel(rec) ? element(rec) : config(rec));
			}
		}
		return result;
	}

	// ---- ModelConfigs ----

	@Override
	public List<MCModelConfigGroupTO> getAllModelConfigs() {
		Map<String, MCModelConfigGroupTO> groups = new LinkedHashMap<>();
		for (Rec rec : recs) {
			if (rec.kind() == ElementKind.MODEL_CONFIGURATION) {
				MCModelConfigGroupTO group = groups.computeIfAbsent(rec.get(3), name -> {
					MCModelConfigGroupTO g = VersionControlMeta.FACTORY.createMCModelConfigGroupTO();
					g.setName(name);
					return g;
				});
				group.getConfigs().add((ModelConfigBrowserTO) config(rec));
			}
		}
		return new ArrayList<>(groups.values());
	}

	@Override
	public List<BrowserObjectTO> getMCChildren(String parentId, boolean recursive, Set<ElementKind> kinds) {
		List<BrowserObjectTO> children = new ArrayList<>();
		for (Rec rec : recs) {
			if (rec.kind() == ElementKind.MODEL_CONFIGURATION && (parentId == null || rec.id().equals(parentId))) {
				if (parentId == null) {
					children.add(config(rec));
				}
				if (parentId != null || recursive) {
					// the model domains of the configuration, in their baselines
					for (String entry : rec.list(5)) {
						String[] domainAndBaseline = entry.split("=", 2);
						ModelDomainBrowserTO domain = (ModelDomainBrowserTO) element(byId.get(domainAndBaseline[0]));
						domain.setBaseline(domainAndBaseline[1]);
						children.add(domain);
					}
				}
			}
		}
		children.removeIf(child -> kinds != null && !kinds.isEmpty() && !kinds.contains(child.getType()));
		return children;
	}

	@Override
	public List<ReleaseConfigBrowserTO> getAllReleaseConfigs(String testSuiteId) {
		List<ReleaseConfigBrowserTO> result = new ArrayList<>();
		for (Rec rec : recs) {
			if (rec.kind() == ElementKind.RELEASE_CONFIGURATION && rec.get(3).equals(testSuiteId)) {
				result.add((ReleaseConfigBrowserTO) config(rec));
			}
		}
		return result;
	}

	@Override
	public List<TestSuiteBrowserTO> getAllTestSuitesWithReleaseConfigs(String domainId) {
		List<TestSuiteBrowserTO> result = new ArrayList<>();
		for (Rec rec : recs) {
			if (rec.kind() == ElementKind.TEST_SUITE && (domainId == null || domainId.equals(domainOf(rec)))
					&& !getAllReleaseConfigs(rec.id()).isEmpty()) {
				result.add((TestSuiteBrowserTO) element(rec));
			}
		}
		return result;
	}

	@Override
	public BrowserObjectTO getParent(String modelDomainId) {
		Rec domain = model(modelDomainId);
		Rec parent = domain == null ? null : model(domain.get(3));
		return parent == null ? null : element(parent);
	}

	// ---- Authorization ----

	@Override
	public List<UserBrowserTO> getAllUsers() {
		List<UserBrowserTO> result = new ArrayList<>();
		for (Rec rec : recs) {
			if (rec.kind() == ElementKind.USER) {
				result.add((UserBrowserTO) admin(rec));
			}
		}
		return result;
	}

	@Override
	public List<AdminBrowserTO> getAuthorizableSubjects(String id) {
		if (id != null) {
			return getCircleSubjects(List.of(id));
		}
		List<AdminBrowserTO> result = new ArrayList<>();
		for (Rec rec : recs) {
			if (rec.kind() == ElementKind.USER_GROUP || rec.kind() == ElementKind.USER_CIRCLE) {
				result.add(admin(rec));
			}
		}
		return result;
	}

	@Override
	public List<UserBrowserTO> getCircleUsers(List<String> circleIds) {
		Set<String> userIds = new LinkedHashSet<>();
		for (String circleId : circleIds) {
			for (String member : byId.get(circleId).list(4)) {
				Rec rec = byId.get(member);
				userIds.addAll(rec.kind() == ElementKind.USER ? List.of(member) : rec.list(4));
			}
		}
		List<UserBrowserTO> result = new ArrayList<>();
		for (String userId : userIds) {
			result.add((UserBrowserTO) admin(byId.get(userId)));
		}
		return result;
	}

	@Override
	public List<AdminBrowserTO> getPotentialMembers(String id) {
		Rec owner = byId.get(id);
		Set<ElementKind> kinds = owner.kind() == ElementKind.USER_CIRCLE
				? EnumSet.of(ElementKind.USER, ElementKind.USER_GROUP) : EnumSet.of(ElementKind.USER);
		return others(kinds, owner.list(4));
	}

	@Override
	public List<AdminBrowserTO> getCircleSubjects(List<String> circleIds) {
		Set<String> memberIds = new LinkedHashSet<>();
		for (String circleId : circleIds) {
			memberIds.addAll(byId.get(circleId).list(4));
		}
		List<AdminBrowserTO> result = new ArrayList<>();
		for (String memberId : memberIds) {
			result.add(admin(byId.get(memberId)));
		}
		return result;
	}

	@Override
	public List<AdminBrowserTO> getPotentialAdmins(String id) {
		return others(EnumSet.of(ElementKind.USER), byId.get(id).list(5));
	}

	@Override
	public List<AdminObjectTO> getAUObjects(Set<ElementKind> kinds) {
		List<AdminObjectTO> result = new ArrayList<>();
		for (Rec rec : recs) {
			if (ADMIN.contains(rec.kind()) && kinds.contains(rec.kind())) {
				result.add(admin(rec));
			}
		}
		return result;
	}

	@Override
	public boolean hasFunctionalRight(FunctionalRight right) {
		return rights.contains(right);
	}

	/** The users, groups or circles of the kinds that are not among the ids. */
	private List<AdminBrowserTO> others(Set<ElementKind> kinds, List<String> ids) {
		List<AdminBrowserTO> result = new ArrayList<>();
		for (Rec rec : recs) {
			if (kinds.contains(rec.kind()) && !ids.contains(rec.id())) {
				result.add(admin(rec));
			}
		}
		return result;
	}

	// ---- records and transfer objects ----

	private static boolean isModel(Rec rec) {
		return !ADMIN.contains(rec.kind()) && !CONFIG.contains(rec.kind());
	}

	private static boolean matches(Rec rec, Set<ElementKind> kinds) {
		return kinds == null || kinds.isEmpty() || kinds.contains(rec.kind());
	}

	/** The model record with the id, or null. */
	private Rec model(String id) {
		Rec rec = byId.get(id);
		return rec != null && isModel(rec) ? rec : null;
	}

	/** The id of the model domain the record lies in, or null. */
	private String domainOf(Rec rec) {
		for (Rec r = model(rec.get(3)); r != null; r = model(r.get(3))) {
			if (DOMAIN.contains(r.kind())) {
				return r.id();
			}
		}
		return null;
	}

	private FullnameTO fullname(Rec rec) {
		FullnameTO fullname = TypesMeta.FACTORY.createFullnameTO();
		for (Rec r = rec; r != null; r = model(r.get(3))) {
			fullname.getParts().add(0, name(r.name()));
		}
		return fullname;
	}

	private static SimpleNameTO name(String text) {
		SimpleNameTO name = TypesMeta.FACTORY.createSimpleNameTO();
		name.setDisplayText(text);
		return name;
	}

	private BrowserElementTO element(Rec rec) {
		BrowserElementTO to = BrowserTOFactory.create(rec.kind(), rec.id(), true);
		to.setName(name(rec.name()));
		to.setUuid(rec.get(4));
		to.setFullname(fullname(rec));
		if (to instanceof LegacyTestCaseBrowserTO && !rec.get(5).isEmpty()) {
			((LegacyTestCaseBrowserTO) to).setTestCaseState(TestCaseState.valueOf(rec.get(5)));
		}
		if (to instanceof TestSuiteBrowserTO) {
			((TestSuiteBrowserTO) to).setDomainId(domainOf(rec));
		}
		return to;
	}

	private BrowserObjectTO config(Rec rec) {
		if (rec.kind() == ElementKind.MODEL_CONFIGURATION) {
			ModelConfigBrowserTO to = BrowserMeta.FACTORY.createModelConfigBrowserTO();
			to.setId(rec.id());
			to.setName(rec.name());
			to.setFullnameText(rec.name());
			to.setGroup(rec.get(3));
			to.setDescription(rec.get(4));
			return to;
		}
		ReleaseConfigBrowserTO to = BrowserMeta.FACTORY.createReleaseConfigBrowserTO();
		to.setId(rec.id());
		to.setName(rec.name());
		to.setFullnameText(rec.name());
		to.setTestSuiteId(rec.get(3));
		to.setDomainId(domainOf(byId.get(rec.get(3))));
		to.setDescription(rec.get(4));
		return to;
	}

	private static AdminBrowserTO admin(Rec rec) {
		AdminBrowserTO to;
		if (rec.kind() == ElementKind.USER) {
			UserBrowserTO user = BrowserMeta.FACTORY.createUserBrowserTO();
			user.setUserId(rec.name());
			user.setDomain(rec.get(4));
			user.setFirstname(rec.get(5));
			user.setLastname(rec.get(6));
			user.setMail(rec.get(7));
			user.setDepartment(rec.get(8));
			user.setEmergencyUser(Boolean.parseBoolean(rec.get(9)));
			to = user;
		} else if (rec.kind() == ElementKind.USER_GROUP) {
			to = BrowserMeta.FACTORY.createUserGroupBrowserTO();
		} else {
			to = BrowserMeta.FACTORY.createUserCircleBrowserTO();
		}
		to.setId(rec.id());
		to.setName(rec.name());
		to.setDescription(rec.get(3));
		return to;
	}
}
