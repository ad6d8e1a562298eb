/*
 * Turns inbox items into display text. Two static maps are filled once, from the context of the
 * first instance: known server sentences mapped to localized strings, and per-type labels. format
 * picks a type label when one exists, otherwise the item's own text as a template, and fills it
 * with arguments chosen by type. Percent signs that are not positional "%n$s" placeholders are
 * escaped, so String.format leaves them as text.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.soltarix.R;
import me.soltarix.WoppApp;
import me.soltarix.dao.dto.InboxItem;

public class InboxMessageFormatter {

    /**
     * Shared by all instances and never refilled, so strings stay in the locale of the first
     * context seen.
     */
    private static Map<String, String> messageTemplates;
    private static Map<String, String> typeLabels;

    public InboxMessageFormatter(Context context) {
        // Keys are the exact server sentences; only an exact match gets a localized string.
        if (messageTemplates == null) {

            messageTemplates = new HashMap<String, String>();
            messageTemplates.put("%1$@ has sent you a wopp on the private event #%2$@", context.getString(R.string.SentYouPrivateEvent));
            messageTemplates.put("%1$@ has rewopped your wopp on event #%2$@", context.getString(R.string.HasRewoppedEvent));
            messageTemplates.put("%1$@ has commented your wopp on event #%2$@", context.getString(R.string.HasCommentedEvent));
            messageTemplates.put("%1$@ likes your wopp on event #%2$@", context.getString(R.string.LikesEvent));
            messageTemplates.put("%1$@ has mentioned you in a wopp in event #%2$@", context.getString(R.string.HasMentionedEvent));
            messageTemplates.put("%1$@ is now following you", context.getString(R.string.FollowingYou));
            messageTemplates.put("%1$@ has joined WOPP", context.getString(R.string.JoinedWopp));
            messageTemplates.put("banRequest", context.getString(R.string.RequestBan));
            messageTemplates.put("bannedWopp", context.getString(R.string.BannedWopp));
			
        }
        if (typeLabels == null) {
            typeLabels = new HashMap<String, String>();
            typeLabels.put("groupWopp", context.getString(R.string.InboxGroupWopp));
            typeLabels.put("rewopp", context.getString(R.string.InboxRewopped));
            typeLabels.put("comment", context.getString(R.string.InboxCommented));
            typeLabels.put("wow", context.getString(R.string.InboxWOW));
			typeLabels.put("mention", context.getString(R.string.InboxMention));
			typeLabels.put("following", context.getString(R.string.InboxFollow));
            typeLabels.put("newUser", context.getString(R.string.InboxJoined));
        }
    }

    /**
     * Example: unlabelled type, text "%1$@ joined 100%" with sender name "u1" becomes "%1$s joined
     * 100%%", which formats as "u1 joined 100%".
     */
    public String format(InboxItem item) {
        String template = labelFor(item);
        Object[] args = buildArgs(item);

        return String.format(template, args);
    }

    private String labelFor(InboxItem item) {
        String label = typeLabels.get(item.type);

        // An unlabelled type's text becomes this app's template for it; any other percent sign stays text.
        return ((label != null) ? label : templateFor(item.text).replaceAll("%(?!\\d+\\$s)", "%%"));
    }

    /**
     * "following" and "newUser" have labels but none of the five listed types, so they get no
     * arguments.
     */
    private Object[] buildArgs(InboxItem item) {
        List<Object> args = new ArrayList<Object>();
        if (item.type.equals("rewopp") || item.type.equals("comment") || item.type.equals("wow") || item.type.equals("mention") || item.type.equals("groupWopp")) {
            args.add(WoppApp.eventLabel(item.wopp.event));
        } else if (!typeLabels.containsKey(item.type)) {
            // The server's templates name the sender first and the event, after its '#', second.
            args.add(item.from.name);
            // Items without a wopp get an empty event name rather than failing.
            args.add(item.wopp != null ? item.wopp.event.name : "");
        }

        return args.toArray();
    }

    /**
     * Used both for labelFor's fallback and by outside callers.
     */
    public String templateFor(String key) {
        String result = messageTemplates.get(key);
        // Unknown templates: turn "%n$@" placeholders into Java's "%n$s"
        return (result != null) ? result : key.replaceAll("(%\\d+)\\$@", "$1\\$s");
    }
}
