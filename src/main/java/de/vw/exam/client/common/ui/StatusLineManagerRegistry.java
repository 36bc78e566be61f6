/*
 * Pairs workbench windows with their status line managers and keeps a list of contributions that
 * every manager should show. Registering a manager replays all contributions recorded so far, and
 * appending a contribution pushes it to every manager already registered, so the two calls may
 * come in any order. Nothing is ever removed from either list.
 */
package de.vw.exam.client.common.ui;

import de.vw.exam.shared.common.util.datatypes.Pair;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.ui.IWorkbenchWindow;

public class StatusLineManagerRegistry {
   private StatusLineManagerRegistry() {
   }

   private static final List<Pair<String, IContributionItem>> CONTRIBUTIONS = new ArrayList<Pair<String, IContributionItem>>();

   private static final List<Pair<IWorkbenchWindow, IStatusLineManager>> MANAGERS = new ArrayList<Pair<IWorkbenchWindow, IStatusLineManager>>(
         2);

   /**
    * Returns the manager of the first pair whose window is the same object. A null window returns
    * the first registered manager, and null is returned when nothing matches or nothing is
    * registered.
    */
   public static IStatusLineManager getStatusLineManager(
         IWorkbenchWindow window) {
      for (Pair<IWorkbenchWindow, IStatusLineManager> p : MANAGERS) {
         if (p.t1 == window || window == null) {
            return p.t2;
         }
      }
      return null;
   }

   public static void registerStatusLineManager(IWorkbenchWindow window,
         IStatusLineManager manager) {
      if (window == null)
         throw new NullPointerException();
      if (manager == null)
         throw new NullPointerException();

      Pair<IWorkbenchWindow, IStatusLineManager> p = new Pair<IWorkbenchWindow, IStatusLineManager>(
            window, manager);
      MANAGERS.add(p);
      for (Pair<String, IContributionItem> contribution : CONTRIBUTIONS) {
         manager.appendToGroup(contribution.t1, contribution.t2);
      }
   }

   public static void appendToGroup(String groupName,
         IContributionItem contribution) {
      Pair<String, IContributionItem> pc = new Pair<String, IContributionItem>(
            groupName, contribution);
      CONTRIBUTIONS.add(pc);
      for (Pair<IWorkbenchWindow, IStatusLineManager> p : MANAGERS) {
         p.t2.appendToGroup(groupName, contribution);
      }
   }

}
