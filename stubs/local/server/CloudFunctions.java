// Stand-in for the app's cloud functions (part of the local server, see LocalServer): each call's
// work done against the Firestore stand-in of this process, in the documents and fields that the
// app reads afterwards. The caller is the uid of the bearer token. Refusals are HTTP statuses:
// 400 bad request, 402 not paid, 403 not allowed, 404 not found, 409 taken or done already,
// 410 expired invite; joins answer 208 when the user is in the group already.
package local.server;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.tasks.Task;
import com.android.billingclient.api.Purchase;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;
import local.server.LocalServer.HttpError;
import local.server.LocalServer.Reply;

final class CloudFunctions {

    static final List<String> ALL_PERMISSIONS = Arrays.asList("add_people", "edit_group_invite_links",
            "edit_group_details", "mute_member", "flag_troll", "remove_member", "block_member", "create_poll",
            "delete_poll", "create_topic", "edit_topic", "delete_topic", "create_live_topic", "create_news",
            "pin_topic", "pin_message", "delete_message", "post_to_announcements", "configure_roles", "group_owner");
    static final List<String> MODERATOR_PERMISSIONS = Arrays.asList("add_people", "mute_member", "flag_troll",
            "remove_member", "create_poll", "create_topic", "edit_topic", "pin_message", "delete_message");
    static final List<String> MEMBER_PERMISSIONS = Arrays.asList("add_people");
    private static final long DAY_SECONDS = 24 * 60 * 60;
    /** The key that signs upload credentials; it never leaves the server. */
    private static final String UPLOAD_SECRET = UUID.randomUUID().toString();

    private CloudFunctions() {
    }

    /** Routes one request by method and path to the function that does its work. */
    static Reply call(String method, String[] p, Map<String, String> query, JsonObject body, String uid) {
        String route = method + " " + shape(p);
        switch (route) {
            case "POST users": return ok(createUser(uid, body));
            case "POST users/*/friends/*": return ok(createFriendship(self(uid, p[1]), p[3]));
            case "POST users/*/blockedUsers": return ok(blockFriend(self(uid, p[1]), string(body, "friendId")));
            case "POST users/*/teams/*": return ok(linkTeamToUser(self(uid, p[1]), p[3], true));
            case "DELETE users/*/teams/*": return ok(linkTeamToUser(self(uid, p[1]), p[3], false));
            case "POST users/*/pixels/purchases": return ok(purchasePixels(self(uid, p[1]), string(body, "receipt")));
            case "POST users/*/supportedGroups/*/cancel": return ok(cancelSubscription(self(uid, p[1]), p[3], body));
            case "POST users/*/reports": return ok(report("reports", uid, p[1], body));
            case "POST feedback": return ok(report("feedback", uid, null, body));
            case "POST users/*/shadowMute": return ok(expireLater(uid, p[1], string(body, "groupId"), "mute_member", "shadowBanExpiryTimes." + string(body, "groupId")));
            case "POST users/*/flagAsTroll": return ok(expireLater(uid, p[1], string(body, "groupId"), "flag_troll", "flaggedAsTrollUntil"));
            case "POST users/*/joinGroupFromJoinCode": return joinFromCode(self(uid, p[1]), string(body, "joinCode"));
            case "GET joinCodes": return ok(joinCodeAnswer(availableJoinCode(query.getOrDefault("name", ""), null)));
            case "GET groups/*/joinCodes": return ok(joinCodeAnswer(availableJoinCode(query.getOrDefault("name", ""), p[1])));
            case "POST groups": return ok(createGroup(uid, body));
            case "PUT groups/*": return ok(editGroup(uid, p[1], body));
            case "DELETE groups/*": return ok(deleteGroup(uid, p[1]));
            case "DELETE groups/*/inviteImage": return ok(deleteInviteImage(uid, p[1]));
            case "POST groups/*/invites": return ok(createInvite(uid, p[1]));
            case "POST groups/*/join": return join(uid, p[1], body.has("joinCode") && !body.get("joinCode").isJsonNull() ? string(body, "joinCode") : null);
            case "POST groups/*/members/*/mute": return ok(muteMember(uid, p[1], p[3], body.get("muteDays").getAsDouble()));
            case "DELETE groups/*/members/*": return ok(removeMember(uid, p[1], p[3]));
            case "POST groups/*/blockedMembers": return ok(blockMember(uid, p[1], string(body, "userId")));
            case "PUT groups/*/members/*/roles": return ok(changeMemberRole(uid, p[1], p[3], strings(body.getAsJsonArray("roles"))));
            case "PUT groups/*/roles/*": return ok(updateRole(uid, p[1], p[3], strings(body.getAsJsonArray("permissions"))));
            case "POST groups/*/teams/*": return ok(linkTeamToGroup(uid, p[1], p[3], true));
            case "DELETE groups/*/teams/*": return ok(linkTeamToGroup(uid, p[1], p[3], false));
            case "POST groups/*/channels": return ok(createChannels(uid, p[1], body.getAsJsonArray("requests")));
            case "PUT groups/*/channels/*": return ok(editChannel(uid, p[1], p[3], string(body, "title")));
            case "DELETE groups/*/channels/*": return ok(deleteChannel(uid, p[1], p[3]));
            case "POST groups/*/channels/*/notificationSubs/*": return ok(channelNotifications(self(uid, p[5]), p[1], p[3], false));
            case "DELETE groups/*/channels/*/notificationSubs/*": return ok(channelNotifications(self(uid, p[5]), p[1], p[3], true));
            case "POST groups/*/channels/*/cheers": return ok(sendCheer(uid, p[1], p[3], string(body, "cheermoteId")));
            case "DELETE groups/*/channels/*/messages/*": return ok(deleteMessage(uid, p[1], "groups/" + p[1] + "/channels/" + p[3], p[5]));
            case "DELETE globalChannels/*/messages/*": return ok(deleteMessage(uid, null, "globalChannels/" + p[1], p[3]));
            case "DELETE matches/*/matchChannels/*/messages/*": return ok(deleteMessage(uid, null, "matches/" + p[1] + "/matchChannels/" + p[3], p[5]));
            case "DELETE conversations/*/messages/*": return ok(deleteMessage(uid, null, "conversations/" + p[1], p[3]));
            case "POST groups/*/channels/*/messages/*/pin": return ok(pin(uid, p[1], p[3], p[5], true));
            case "DELETE groups/*/channels/*/messages/*/pin": return ok(pin(uid, p[1], p[3], p[5], false));
            case "POST groups/*/polls": return ok(createPoll(uid, p[1], body));
            case "PUT groups/*/polls/*": return ok(updatePoll(uid, p[1], p[3], string(body, "state")));
            case "PUT groups/*/polls/*/questions/*": return ok(editPollQuestion(uid, p[1], p[3], p[5], body));
            case "DELETE groups/*/polls/*": return ok(deletePoll(uid, p[1], p[3]));
            case "POST cloudinaryCredentials": return ok(uploadCredentials(uid, body));
            default: throw new HttpError(404, "No function " + route);
        }
    }

    // ---- users

    private static JsonObject createUser(String uid, JsonObject body) {
        String name = string(body, "name").trim();
        if (name.isEmpty()) throw new HttpError(400, "A name is needed");
        Map<String, Object> user = new HashMap<>();
        user.put("id", uid);
        user.put("name", name);
        user.put("sortableName", name.toLowerCase(Locale.ROOT));
        Writes batch = new Writes();
        if (read("users/" + uid) == null) {
            user.put("signUpDate", FieldValue.serverTimestamp());
            user.put("linkedTeamsIds", new ArrayList<>());
            user.put("notificationsEnabled", true);
            batch.set(doc("users/" + uid + "/pixels/" + uid), map("availablePixels", 0));
        }
        batch.set(doc("users/" + uid), user, SetOptions.merge());
        batch.commit();
        return new JsonObject();
    }

    private static JsonObject createFriendship(String uid, String friendId) {
        if (uid.equals(friendId)) throw new HttpError(400, "A user cannot befriend themselves");
        Map<String, Object> me = need("users/" + uid);
        Map<String, Object> friend = need("users/" + friendId);
        Writes batch = new Writes();
        batch.set(doc("users/" + uid + "/friends/" + friendId), friendOf(friendId, friend));
        batch.set(doc("users/" + friendId + "/friends/" + uid), friendOf(uid, me));
        batch.commit();
        return new JsonObject();
    }

    private static Map<String, Object> friendOf(String id, Map<String, Object> user) {
        Map<String, Object> friend = map("id", id);
        for (String field : Arrays.asList("name", "avatarURL", "sortableName")) {
            if (user.get(field) != null) friend.put(field, user.get(field));
        }
        return friend;
    }

    private static JsonObject blockFriend(String uid, String friendId) {
        need("users/" + uid);
        Writes batch = new Writes();
        batch.update(doc("users/" + uid), map("blockedUsersIds." + friendId, Timestamp.now()));
        batch.delete(doc("users/" + uid + "/friends/" + friendId));
        batch.delete(doc("users/" + friendId + "/friends/" + uid));
        batch.commit();
        return new JsonObject();
    }

    private static JsonObject linkTeamToUser(String uid, String teamId, boolean link) {
        Map<String, Object> user = need("users/" + uid);
        need("teams/" + teamId);
        List<Object> teams = withOrWithout(user.get("linkedTeamsIds"), teamId, link);
        doc("users/" + uid).update(map("linkedTeamsIds", teams));
        return new JsonObject();
    }

    /** Credits the pixels of a Play purchase that the billing service says the user owns, once. */
    private static JsonObject purchasePixels(String uid, String receipt) {
        JsonObject json = JsonParser.parseString(receipt).getAsJsonObject();
        String token = string(json, "purchaseToken");
        String productId = string(json, "productId");
        boolean owned = false;
        for (Purchase purchase : BillingClient.newBuilder(null).build()
                .queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList()) {
            owned |= purchase.getPurchaseToken().equals(token) && purchase.getSku().equals(productId);
        }
        if (!owned) throw new HttpError(402, "No such purchase was paid for");
        String transactionPath = "users/" + uid + "/pixelTransactions/" + token;
        if (read(transactionPath) != null) throw new HttpError(409, "This purchase was credited already");
        String digits = productId.replaceAll("[^0-9]", "");
        long pixels = digits.isEmpty() ? 0 : Long.parseLong(digits);
        Writes batch = new Writes();
        batch.set(doc("users/" + uid + "/pixels/" + uid), map("availablePixels", FieldValue.increment(pixels)), SetOptions.merge());
        batch.set(doc(transactionPath), map("id", token, "productId", productId, "pixels", pixels, "date", FieldValue.serverTimestamp()));
        batch.commit();
        JsonObject answer = new JsonObject();
        JsonArray ids = new JsonArray();
        ids.add(token);
        answer.add("transactionIds", ids);
        return answer;
    }

    private static JsonObject cancelSubscription(String uid, String groupId, JsonObject body) {
        need("users/" + uid + "/supportedGroups/" + groupId);
        doc("users/" + uid + "/supportedGroups/" + groupId).update(map("cancelled", body.get("cancel").getAsBoolean()));
        return new JsonObject();
    }

    /** Keeps a report or feedback, with who sent it and when. */
    private static JsonObject report(String collection, String uid, String reportedUserId, JsonObject body) {
        Map<String, Object> report = new HashMap<>();
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (!e.getValue().isJsonNull()) report.put(e.getKey(), e.getValue().getAsString());
        }
        if (!report.containsKey("info")) throw new HttpError(400, "No text given");
        DocumentReference reference = db().collection(collection).document();
        report.put("id", reference.getId());
        report.put("senderId", uid);
        if (reportedUserId != null) report.put("reportedUserId", reportedUserId);
        report.put("createdDate", FieldValue.serverTimestamp());
        reference.set(report);
        return new JsonObject();
    }

    /** Shadow-mute or troll flag: a user field set to a week from now, by a member allowed to. */
    private static JsonObject expireLater(String uid, String userId, String groupId, String permission, String field) {
        requirePermission(uid, groupId, permission);
        need("users/" + userId);
        doc("users/" + userId).update(map(field, inDays(7)));
        return new JsonObject();
    }

    // ---- groups and joining

    private static JsonObject createGroup(String uid, JsonObject body) {
        String name = string(body, "name").trim();
        String joinCode = string(body, "joinCode").trim();
        if (name.isEmpty() || joinCode.isEmpty()) throw new HttpError(400, "A name and a join code are needed");
        if (groupWithJoinCode(joinCode) != null) throw new HttpError(409, "Join code taken");
        Map<String, Object> user = need("users/" + uid);
        DocumentReference group = db().collection("groups").document();
        String groupId = group.getId();
        Map<String, Object> data = map("id", groupId, "name", name, "joinCode", joinCode,
                "description", string(body, "description"), "welcomeMessage", string(body, "welcomeMessage"),
                "requiresApproval", body.get("requiresApproval").getAsBoolean(), "visibility", "private",
                "creatorId", uid, "memberCount", 0, "pixelsEnabled", false, "linkedTeamsIds", new ArrayList<>(),
                "linkedSports", new ArrayList<>(), "leaderboardsIds", new HashMap<>(), "createdDate", FieldValue.serverTimestamp());
        Writes batch = new Writes();
        batch.set(group, data);
        batch.set(doc("groups/" + groupId + "/roles/admin"), map("id", "admin", "rank", 0, "permissions", ALL_PERMISSIONS));
        batch.set(doc("groups/" + groupId + "/roles/moderator"), map("id", "moderator", "rank", 1, "permissions", MODERATOR_PERMISSIONS));
        batch.set(doc("groups/" + groupId + "/roles/member"), map("id", "member", "rank", 2, "permissions", MEMBER_PERMISSIONS));
        addMember(batch, groupId, data, uid, user, "admin");
        batch.commit();
        JsonObject answer = new JsonObject();
        answer.addProperty("id", groupId);
        return answer;
    }

    private static JsonObject editGroup(String uid, String groupId, JsonObject body) {
        requirePermission(uid, groupId, "edit_group_details");
        Map<String, Object> changes = new HashMap<>();
        String name = string(body, "name").trim();
        if (name.isEmpty()) throw new HttpError(400, "A name is needed");
        changes.put("name", name);
        if (has(body, "joinCode")) {
            String owner = groupWithJoinCode(string(body, "joinCode"));
            if (owner != null && !owner.equals(groupId)) throw new HttpError(409, "Join code taken");
            changes.put("joinCode", string(body, "joinCode"));
        }
        if (has(body, "type")) changes.put("visibility", string(body, "type"));
        if (has(body, "description")) changes.put("description", string(body, "description"));
        if (has(body, "welcomeMessage")) changes.put("welcomeMessage", string(body, "welcomeMessage"));
        if (has(body, "isSearchable")) changes.put("isSearchable", body.get("isSearchable").getAsBoolean());
        if (has(body, "podcastFeedURL")) changes.put("podcastFeedURL", string(body, "podcastFeedURL"));
        Writes batch = new Writes();
        batch.update(doc("groups/" + groupId), changes);
        for (DocumentSnapshot member : list("groups/" + groupId + "/members")) {
            batch.set(doc("users/" + member.getId() + "/groups/" + groupId), map("name", name), SetOptions.merge());
        }
        batch.commit();
        return new JsonObject();
    }

    /** Removes the group, its sub-collections and every member's link to it; its admins only. */
    private static JsonObject deleteGroup(String uid, String groupId) {
        if (!roles(groupId, uid).contains("admin")) throw new HttpError(403, "Only an admin deletes a group");
        Writes batch = new Writes();
        for (DocumentSnapshot member : list("groups/" + groupId + "/members")) {
            batch.delete(doc("users/" + member.getId() + "/groups/" + groupId));
        }
        for (DocumentSnapshot channel : list("groups/" + groupId + "/channels")) {
            deleteChannelDocuments(batch, groupId, channel.getId());
        }
        for (String sub : Arrays.asList("members", "roles", "invites", "polls", "blockedUsers")) {
            for (DocumentSnapshot d : list("groups/" + groupId + "/" + sub)) batch.delete(d.getReference());
        }
        batch.delete(doc("groups/" + groupId));
        batch.commit();
        return new JsonObject();
    }

    private static JsonObject deleteInviteImage(String uid, String groupId) {
        requirePermission(uid, groupId, "edit_group_invite_links");
        doc("groups/" + groupId).update(map("customInviteImageURL", FieldValue.delete()));
        return new JsonObject();
    }

    /** A new enabled invite; the group's earlier invites are disabled. */
    private static JsonObject createInvite(String uid, String groupId) {
        requirePermission(uid, groupId, "add_people");
        Writes batch = new Writes();
        for (DocumentSnapshot invite : list("groups/" + groupId + "/invites")) {
            batch.update(invite.getReference(), map("enabled", false));
        }
        DocumentReference invite = db().collection("groups/" + groupId + "/invites").document();
        batch.set(invite, map("id", invite.getId(), "enabled", true, "creatorId", uid, "createdDate", FieldValue.serverTimestamp()));
        batch.commit();
        JsonObject answer = new JsonObject();
        answer.addProperty("linkId", invite.getId());
        return answer;
    }

    /** Joins by an invite link: joinCode is the invite's id or the group's code, none for an open link. */
    private static Reply join(String uid, String groupId, String joinCode) {
        Map<String, Object> group = need("groups/" + groupId);
        if (joinCode != null && !joinCode.equalsIgnoreCase(String.valueOf(group.get("joinCode")))) {
            Map<String, Object> invite = read("groups/" + groupId + "/invites/" + joinCode);
            if (invite == null || !Boolean.TRUE.equals(invite.get("enabled"))) throw new HttpError(410, "This invite has expired");
        }
        return Reply.json(addToGroup(uid, groupId, group), new JsonObject());
    }

    private static Reply joinFromCode(String uid, String joinCode) {
        String groupId = groupWithJoinCode(joinCode);
        if (groupId == null) throw new HttpError(404, "No group has this join code");
        JsonObject answer = new JsonObject();
        answer.addProperty("groupId", groupId);
        return Reply.json(addToGroup(uid, groupId, read("groups/" + groupId)), answer);
    }

    /** 200 when joined, 208 when a member already, refused with 403 when blocked from the group. */
    private static int addToGroup(String uid, String groupId, Map<String, Object> group) {
        if (read("groups/" + groupId + "/blockedUsers/" + uid) != null) throw new HttpError(403, "Blocked from this group");
        if (read("groups/" + groupId + "/members/" + uid) != null) return 208;
        Writes batch = new Writes();
        addMember(batch, groupId, group, uid, need("users/" + uid), "member");
        batch.commit();
        return 200;
    }

    private static void addMember(Writes batch, String groupId, Map<String, Object> group, String uid,
                                  Map<String, Object> user, String role) {
        String name = user.get("name") == null ? "" : (String) user.get("name");
        Map<String, Object> member = map("id", uid, "name", name, "sortableName", name.toLowerCase(Locale.ROOT),
                "bio", user.get("bio") == null ? "" : user.get("bio"), "joinedDate", FieldValue.serverTimestamp(),
                "active", true, "roles", Arrays.asList(role), "muteAllChannels", false);
        if (user.get("avatarURL") != null) member.put("avatarURL", user.get("avatarURL"));
        batch.set(doc("groups/" + groupId + "/members/" + uid), member);
        batch.set(doc("groups/" + groupId), map("memberCount", FieldValue.increment(1)), SetOptions.merge());
        Map<String, Object> metadata = map("id", groupId, "name", group.get("name"), "muteAllChannels", false,
                "channelMetadata", new HashMap<>());
        if (group.get("iconURL") != null) metadata.put("iconURL", group.get("iconURL"));
        batch.set(doc("users/" + uid + "/groups/" + groupId), metadata);
    }

    private static String availableJoinCode(String name, String groupId) {
        String base = name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "");
        if (base.isEmpty()) base = "group";
        if (base.length() > 20) base = base.substring(0, 20);
        String code = base;
        for (int n = 2; ; n++) {
            String owner = groupWithJoinCode(code);
            if (owner == null || owner.equals(groupId)) return code;
            code = base + n;
        }
    }

    private static JsonObject joinCodeAnswer(String code) {
        JsonObject answer = new JsonObject();
        answer.addProperty("joinCode", code);
        return answer;
    }

    /** The id of the group whose join code this is, in any case; null when none. */
    private static String groupWithJoinCode(String joinCode) {
        for (DocumentSnapshot group : list("groups")) {
            Object code = group.getData().get("joinCode");
            if (code != null && joinCode.equalsIgnoreCase(code.toString())) return group.getId();
        }
        return null;
    }

    /** A group's uploaded icon, header or invite image becomes the group's picture of that kind; a
     *  user's uploaded avatar gets its thumbnail and becomes the user's avatar; a message's image or
     *  file becomes the URL (and the action) of that message's image or file. */
    static void uploaded(String path, java.io.File stored, String url) {
        String[] p = path.split("/");
        String field = p.length == 4 && p[0].equals("groups") && p[2].equals("customInviteImages") ? "customInviteImageURL"
                : p.length == 5 && p[0].equals("groups") && p[2].equals("public") && p[3].equals("icons") ? "iconURL"
                : p.length == 5 && p[0].equals("groups") && p[2].equals("public") && p[3].equals("headers") ? "headerImageURL" : null;
        if (field != null && read("groups/" + p[1]) != null) doc("groups/" + p[1]).update(map(field, url));
        if (p.length == 5 && p[0].equals("users") && p[2].equals("public") && p[3].equals("avatars") && read("users/" + p[1]) != null) {
            try { // the avatar's thumbnail sits beside it as <name>_thumbnail.<ext> (AvatarLoader)
                java.nio.file.Path file = stored.toPath();
                String name = file.getFileName().toString();
                int dot = name.lastIndexOf('.');
                java.nio.file.Files.copy(file, file.resolveSibling(name.substring(0, dot) + "_thumbnail" + name.substring(dot)),
                        java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            doc("users/" + p[1]).update(map("avatarURL", url));
        }
        int m = Arrays.asList(p).lastIndexOf("messages"); // <conversation>/messages/{key}/images|files/{name}
        String message = m > 0 && p.length == m + 4 ? String.join("/", Arrays.copyOfRange(p, 0, m + 2)) : null;
        if (message != null && p[m + 2].equals("images") && read(message) != null) {
            doc(message).update(map("components.image.url", url, "components.image.thumbnailUrl", url,
                    "components.image.action", map("type", "view_image", "url", url), "sent", true));
        } else if (message != null && p[m + 2].equals("files") && read(message) != null) {
            doc(message).update(map("components.file.url", url, "components.file.action", map("type", "view_file", "url", url, "filename", p[m + 3]), "sent", true));
        }
    }

    // ---- members and roles

    private static JsonObject muteMember(String uid, String groupId, String memberId, double days) {
        requirePermission(uid, groupId, "mute_member");
        requireBelowAdmin(groupId, memberId);
        doc("groups/" + groupId + "/members/" + memberId).update(map("muteUntil",
                new Timestamp(System.currentTimeMillis() / 1000 + (long) (days * DAY_SECONDS), 0)));
        return new JsonObject();
    }

    /** A member leaves (not the group's creator), or is removed by one allowed to. */
    private static JsonObject removeMember(String uid, String groupId, String memberId) {
        Map<String, Object> group = need("groups/" + groupId);
        if (uid.equals(memberId)) {
            if (uid.equals(group.get("creatorId"))) throw new HttpError(403, "The creator cannot leave their own group");
            need("groups/" + groupId + "/members/" + memberId);
        } else {
            requirePermission(uid, groupId, "remove_member");
            requireBelowAdmin(groupId, memberId);
        }
        Writes batch = new Writes();
        removeFromGroup(batch, groupId, memberId);
        batch.commit();
        return new JsonObject();
    }

    private static JsonObject blockMember(String uid, String groupId, String userId) {
        requirePermission(uid, groupId, "block_member");
        Writes batch = new Writes();
        if (read("groups/" + groupId + "/members/" + userId) != null) {
            requireBelowAdmin(groupId, userId);
            removeFromGroup(batch, groupId, userId);
        }
        batch.set(doc("groups/" + groupId + "/blockedUsers/" + userId), map("id", userId, "blockedBy", uid, "date", FieldValue.serverTimestamp()));
        batch.commit();
        return new JsonObject();
    }

    private static void removeFromGroup(Writes batch, String groupId, String memberId) {
        batch.delete(doc("groups/" + groupId + "/members/" + memberId));
        batch.update(doc("groups/" + groupId), map("memberCount", FieldValue.increment(-1)));
        batch.delete(doc("users/" + memberId + "/groups/" + groupId));
    }

    /** Admins set a member's roles; every role must be one of the group's, the creator's stay. */
    private static JsonObject changeMemberRole(String uid, String groupId, String memberId, List<String> roles) {
        if (!roles(groupId, uid).contains("admin")) throw new HttpError(403, "Only an admin changes roles");
        if (memberId.equals(need("groups/" + groupId).get("creatorId"))) throw new HttpError(403, "The creator's role stays");
        need("groups/" + groupId + "/members/" + memberId);
        for (String role : roles) {
            if (read("groups/" + groupId + "/roles/" + role) == null) throw new HttpError(400, "No role " + role);
        }
        doc("groups/" + groupId + "/members/" + memberId).update(map("roles", roles));
        return new JsonObject();
    }

    /** Admins set the permissions of the moderator or member role; the admin role holds them all. */
    private static JsonObject updateRole(String uid, String groupId, String roleId, List<String> permissions) {
        if (!roles(groupId, uid).contains("admin")) throw new HttpError(403, "Only an admin edits roles");
        if (roleId.equals("admin")) throw new HttpError(403, "The admin role holds every permission");
        need("groups/" + groupId + "/roles/" + roleId);
        for (String permission : permissions) {
            if (!ALL_PERMISSIONS.contains(permission)) throw new HttpError(400, "No permission " + permission);
        }
        doc("groups/" + groupId + "/roles/" + roleId).update(map("permissions", permissions));
        return new JsonObject();
    }

    private static JsonObject linkTeamToGroup(String uid, String groupId, String teamId, boolean link) {
        requirePermission(uid, groupId, "edit_group_details");
        Map<String, Object> team = need("teams/" + teamId);
        Map<String, Object> group = need("groups/" + groupId);
        List<Object> teams = withOrWithout(group.get("linkedTeamsIds"), teamId, link);
        List<Object> sports = new ArrayList<>();
        for (Object linked : teams) {
            Map<String, Object> linkedTeam = read("teams/" + linked);
            Object sport = linkedTeam == null ? null : linkedTeam.get("sportType");
            if (sport != null && !sports.contains(sport)) sports.add(sport);
        }
        doc("groups/" + groupId).update(map("linkedTeamsIds", teams, "linkedSports", sports));
        return new JsonObject();
    }

    // ---- channels and messages

    private static JsonObject createChannels(String uid, String groupId, JsonArray requests) {
        Map<String, Object> sender = need("users/" + uid);
        Writes batch = new Writes();
        JsonArray ids = new JsonArray();
        for (JsonElement element : requests) {
            JsonObject request = element.getAsJsonObject();
            String type = string(request, "type");
            requirePermission(uid, groupId, type.equals("LiveChannel") ? "create_live_topic"
                    : type.equals("NewsChannel") ? "create_news" : "create_topic");
            String title = string(request, "title").trim();
            // A news channel is named by its link, the first message.
            if (title.isEmpty() && type.equals("NewsChannel") && request.getAsJsonArray("messageRequests").size() > 0) {
                title = string(request.getAsJsonArray("messageRequests").get(0).getAsJsonObject(), "message").trim();
            }
            if (title.isEmpty()) throw new HttpError(400, "A title is needed");
            DocumentReference channel = db().collection("groups/" + groupId + "/channels").document();
            Map<String, Object> data = map("id", channel.getId(), "groupId", groupId, "name", title, "type", type,
                    "creatorId", uid, "isPublic", request.get("isPublic").getAsBoolean(),
                    "isPinned", request.get("isPinned").getAsBoolean(), "premium", false,
                    "createdDate", FieldValue.serverTimestamp());
            Map<String, Object> last = null;
            for (JsonElement messageRequest : request.getAsJsonArray("messageRequests")) {
                DocumentReference message = channel.collection("messages").document();
                last = map("id", message.getId(), "senderId", uid, "senderName", sender.get("name"),
                        "messageBody", string(messageRequest.getAsJsonObject(), "message"), "createdDate", Timestamp.now());
                batch.set(message, last);
            }
            if (last != null) data.put("mostRecentMessage", last);
            batch.set(channel, data);
            ids.add(channel.getId());
        }
        batch.commit();
        JsonObject answer = new JsonObject();
        answer.add("ids", ids);
        return answer;
    }

    private static JsonObject editChannel(String uid, String groupId, String channelId, String title) {
        requireCreatorOr(uid, groupId, need("groups/" + groupId + "/channels/" + channelId), "edit_topic");
        if (title.trim().isEmpty()) throw new HttpError(400, "A title is needed");
        doc("groups/" + groupId + "/channels/" + channelId).update(map("name", title.trim()));
        return new JsonObject();
    }

    private static JsonObject deleteChannel(String uid, String groupId, String channelId) {
        requireCreatorOr(uid, groupId, need("groups/" + groupId + "/channels/" + channelId), "delete_topic");
        Writes batch = new Writes();
        deleteChannelDocuments(batch, groupId, channelId);
        batch.commit();
        return new JsonObject();
    }

    private static void deleteChannelDocuments(Writes batch, String groupId, String channelId) {
        String path = "groups/" + groupId + "/channels/" + channelId;
        for (String sub : Arrays.asList("messages", "notificationSubs")) {
            for (DocumentSnapshot d : list(path + "/" + sub)) batch.delete(d.getReference());
        }
        batch.delete(doc(path));
    }

    /**
     * Notifications of a channel go to the users listed in its subscription document: muting takes
     * the user off the list, unmuting puts them back.
     */
    private static JsonObject channelNotifications(String uid, String groupId, String channelId, boolean receive) {
        need("groups/" + groupId + "/members/" + uid);
        need("groups/" + groupId + "/channels/" + channelId);
        String path = "groups/" + groupId + "/channels/" + channelId + "/notificationSubs/subscribers";
        Map<String, Object> subs = read(path);
        List<Object> users = withOrWithout(subs == null ? null : subs.get("usersIds"), uid, receive);
        doc(path).set(map("id", "subscribers", "groupId", groupId, "usersIds", users));
        return new JsonObject();
    }

    /** A cheer costs the cheermote's price in pixels (a member with the group_owner permission cheers free) and is posted. */
    private static JsonObject sendCheer(String uid, String groupId, String channelId, String cheermoteId) {
        Map<String, Object> group = need("groups/" + groupId);
        need("groups/" + groupId + "/members/" + uid);
        Map<String, Object> channel = need("groups/" + groupId + "/channels/" + channelId);
        if (!Boolean.TRUE.equals(group.get("pixelsEnabled"))) throw new HttpError(403, "Pixels are off in this group");
        Map<String, Object> cheermote = need("cheermotes/" + cheermoteId);
        long price = ((Number) cheermote.get("price")).longValue();
        Writes batch = new Writes();
        if (!hasPermission(uid, groupId, "group_owner")) {
            Map<String, Object> pixels = read("users/" + uid + "/pixels/" + uid);
            long available = pixels == null || pixels.get("availablePixels") == null ? 0 : ((Number) pixels.get("availablePixels")).longValue();
            if (available < price) throw new HttpError(402, "Not enough pixels");
            batch.update(doc("users/" + uid + "/pixels/" + uid), map("availablePixels", FieldValue.increment(-price)));
        }
        DocumentReference message = doc("groups/" + groupId + "/channels/" + channelId).collection("messages").document();
        Map<String, Object> cheer = map("type", "cheer", "value", price, "thumbnailWidth", 0, "thumbnailHeight", 0);
        if (cheermote.get("url") != null) cheer.put("url", cheermote.get("url"));
        Map<String, Object> data = map("id", message.getId(), "senderId", uid, "senderName", need("users/" + uid).get("name"),
                "components", map("cheer", cheer), "createdDate", Timestamp.now());
        batch.set(message, data);
        long total = channel.get("totalPixelsCheered") == null ? 0 : ((Number) channel.get("totalPixelsCheered")).longValue();
        batch.update(doc("groups/" + groupId + "/channels/" + channelId), map("totalPixelsCheered", total + price, "mostRecentMessage", data));
        batch.commit();
        return new JsonObject();
    }

    /** Marks a message deleted; its sender may, and in a group channel a member allowed to. */
    private static JsonObject deleteMessage(String uid, String groupId, String conversationPath, String messageId) {
        String path = conversationPath + "/messages/" + messageId;
        Map<String, Object> message = need(path);
        if (!uid.equals(message.get("senderId"))) {
            if (groupId == null) throw new HttpError(403, "Only the sender deletes this message");
            requirePermission(uid, groupId, "delete_message");
        }
        doc(path).update(map("deleted", true, "messageBody", FieldValue.delete(), "components", FieldValue.delete()));
        return new JsonObject();
    }

    private static JsonObject pin(String uid, String groupId, String channelId, String messageId, boolean pin) {
        requirePermission(uid, groupId, "pin_message");
        String channel = "groups/" + groupId + "/channels/" + channelId;
        Map<String, Object> message = need(channel + "/messages/" + messageId);
        doc(channel).update(map("pinnedMessage", pin ? message : FieldValue.delete()));
        return new JsonObject();
    }

    // ---- polls

    private static JsonObject createPoll(String uid, String groupId, JsonObject body) {
        requirePermission(uid, groupId, "create_poll");
        JsonArray questions = body.getAsJsonArray("questions");
        if (questions.size() == 0) throw new HttpError(400, "A poll needs a question");
        DocumentReference poll = db().collection("groups/" + groupId + "/polls").document();
        Map<String, Object> questionMap = new LinkedHashMap<>();
        for (int i = 0; i < questions.size(); i++) { // keyed by index, as the app keys its drafts and orders them
            questionMap.put(String.valueOf(i), question(String.valueOf(i), questions.get(i).getAsJsonObject()));
        }
        Timestamp now = Timestamp.now();
        poll.set(map("id", poll.getId(), "title", string(body, "title"), "type", string(body, "type"), "creatorId", uid,
                "status", "active", "totalVotes", 0, "questions", questionMap, "createdDate", now, "lastUpdatedDate", now));
        JsonObject answer = new JsonObject();
        answer.addProperty("pollId", poll.getId());
        return answer;
    }

    /** A question with 2 to 5 options; with an answer given, the option of that text is the correct one. */
    private static Map<String, Object> question(String questionId, JsonObject request) {
        List<String> options = strings(request.getAsJsonArray("options"));
        if (options.size() < 2 || options.size() > 5) throw new HttpError(400, "A question has 2 to 5 options");
        String answer = has(request, "answer") ? string(request, "answer") : null;
        Map<String, Object> optionMap = new LinkedHashMap<>();
        for (int i = 0; i < options.size(); i++) {
            String optionId = String.valueOf(i);
            Map<String, Object> option = map("id", optionId, "text", options.get(i), "votes", 0, "displayIndex", i);
            if (answer != null) option.put("correct", options.get(i).equals(answer));
            optionMap.put(optionId, option);
        }
        return map("id", questionId, "text", has(request, "title") ? string(request, "title") : "",
                "type", "multiple_choice", "options", optionMap);
    }

    private static JsonObject updatePoll(String uid, String groupId, String pollId, String state) {
        String path = "groups/" + groupId + "/polls/" + pollId;
        requireCreatorOr(uid, groupId, need(path), "create_poll");
        if (!Arrays.asList("active", "ended", "pending", "resolved", "archived").contains(state)) throw new HttpError(400, "No state " + state);
        doc(path).update(map("status", state, "lastUpdatedDate", Timestamp.now()));
        return new JsonObject();
    }

    @SuppressWarnings("unchecked")
    private static JsonObject editPollQuestion(String uid, String groupId, String pollId, String questionId, JsonObject body) {
        String path = "groups/" + groupId + "/polls/" + pollId;
        Map<String, Object> poll = need(path);
        requireCreatorOr(uid, groupId, poll, "create_poll");
        Map<String, Object> questions = (Map<String, Object>) poll.get("questions");
        if (questions == null || !questions.containsKey(questionId)) throw new HttpError(404, "No question " + questionId);
        Map<String, Object> question = question(questionId, body);
        Object before = ((Map<String, Object>) questions.get(questionId)).get("options");
        for (Map.Entry<String, Object> option : ((Map<String, Object>) question.get("options")).entrySet()) { // the options keep their ids and votes
            Object old = before instanceof Map ? ((Map<?, ?>) before).get(option.getKey()) : null;
            if (old instanceof Map && ((Map<?, ?>) old).get("votes") != null) ((Map<String, Object>) option.getValue()).put("votes", ((Map<?, ?>) old).get("votes"));
        }
        doc(path).update(map("questions." + questionId, question, "lastUpdatedDate", Timestamp.now()));
        return new JsonObject();
    }

    private static JsonObject deletePoll(String uid, String groupId, String pollId) {
        String path = "groups/" + groupId + "/polls/" + pollId;
        requireCreatorOr(uid, groupId, need(path), "delete_poll");
        Writes batch = new Writes();
        for (DocumentSnapshot participant : list(path + "/pollParticipants")) batch.delete(participant.getReference());
        batch.delete(doc(path));
        batch.commit();
        return new JsonObject();
    }

    // ---- uploads

    /** Signed upload credentials (Cloudinary's form: SHA-1 of the sorted parameters and the secret). */
    private static JsonObject uploadCredentials(String uid, JsonObject body) {
        String conversationId = string(body, "conversationId");
        if (has(body, "groupId")) need("groups/" + string(body, "groupId") + "/members/" + uid);
        String publicId = conversationId + "/" + string(body, "messageKey");
        VIDEO_MESSAGES.put(publicId, (has(body, "groupId") ? "groups/" + string(body, "groupId") + "/channels/"
                : has(body, "matchId") ? "matches/" + string(body, "matchId") + "/matchChannels/"
                : read("globalChannels/" + conversationId) != null ? "globalChannels/" : "conversations/")
                + conversationId + "/messages/" + string(body, "messageKey"));
        long timestamp = System.currentTimeMillis() / 1000;
        JsonObject answer = new JsonObject();
        answer.addProperty("cloudName", "local");
        answer.addProperty("apiKey", "local");
        answer.addProperty("timestamp", timestamp);
        answer.addProperty("signature", sha1("public_id=" + publicId + "&timestamp=" + timestamp + UPLOAD_SECRET));
        answer.addProperty("publicId", publicId);
        return answer;
    }

    /** The message that each signed video upload is for, by its public id. */
    private static final Map<String, String> VIDEO_MESSAGES = new HashMap<>();

    /** A hosted video becomes the URL of its message's file, with an action that plays it; the message is then sent. */
    static synchronized void videoHosted(String publicId, String url) {
        String message = VIDEO_MESSAGES.get(publicId);
        if (message != null && read(message) != null) {
            doc(message).update(map("components.file.url", url, "components.file.action", map("type", "view_video", "url", url), "sent", true));
        }
    }

    /** Whether a media upload carries the signature that uploadCredentials gave for its id and time. */
    static boolean isSignedUpload(String publicId, String timestamp, String signature) {
        return sha1("public_id=" + publicId + "&timestamp=" + timestamp + UPLOAD_SECRET).equals(signature);
    }

    // ---- permissions

    private static List<String> roles(String groupId, String uid) {
        Map<String, Object> member = read("groups/" + groupId + "/members/" + uid);
        if (member == null) throw new HttpError(403, "Not a member of this group");
        List<String> roles = new ArrayList<>();
        if (member.get("roles") instanceof List) for (Object role : (List<?>) member.get("roles")) roles.add(String.valueOf(role));
        return roles;
    }

    /** A member holds a permission through the admin role or any role whose permissions list it. */
    private static void requirePermission(String uid, String groupId, String permission) {
        need("groups/" + groupId);
        if (!roles(groupId, uid).contains("admin") && !hasPermission(uid, groupId, permission)) throw new HttpError(403, "Not allowed: " + permission);
    }

    /** Whether a role of the member lists the permission, as the app counts permissions. */
    private static boolean hasPermission(String uid, String groupId, String permission) {
        for (String role : roles(groupId, uid)) {
            Map<String, Object> data = read("groups/" + groupId + "/roles/" + role);
            if (data != null && data.get("permissions") instanceof List && ((List<?>) data.get("permissions")).contains(permission)) return true;
        }
        return false;
    }

    private static void requireCreatorOr(String uid, String groupId, Map<String, Object> item, String permission) {
        if (!uid.equals(item.get("creatorId"))) requirePermission(uid, groupId, permission);
    }

    private static void requireBelowAdmin(String groupId, String memberId) {
        Map<String, Object> member = need("groups/" + groupId + "/members/" + memberId);
        if (member.get("roles") instanceof List && ((List<?>) member.get("roles")).contains("admin")) {
            throw new HttpError(403, "An admin cannot be acted on");
        }
    }

    // ---- helpers

    private static String shape(String[] p) {
        String[] ids = {"users", "groups", "globalChannels", "matches", "conversations"};
        StringBuilder shape = new StringBuilder();
        for (int i = 0; i < p.length; i++) {
            boolean id = i > 0 && Arrays.asList(ids).contains(p[i - 1]) || i > 0 && Arrays.asList(
                    "friends", "teams", "supportedGroups", "members", "roles", "channels", "notificationSubs",
                    "messages", "matchChannels", "polls", "questions").contains(p[i - 1]);
            if (i > 0) shape.append('/');
            shape.append(id ? "*" : p[i]);
        }
        return shape.toString();
    }

    private static String self(String uid, String userId) {
        if (!uid.equals(userId)) throw new HttpError(403, "Acting for another user");
        return uid;
    }

    private static Reply ok(JsonObject body) {
        return Reply.json(200, body);
    }

    private static FirebaseFirestore db() {
        return FirebaseFirestore.getInstance();
    }

    private static DocumentReference doc(String path) {
        int slash = path.lastIndexOf('/');
        return db().collection(path.substring(0, slash)).document(path.substring(slash + 1));
    }

    private static Map<String, Object> read(String path) {
        return doc(path).get().getResult().getData();
    }

    private static Map<String, Object> need(String path) {
        Map<String, Object> data = read(path);
        if (data == null) throw new HttpError(404, "Not found: " + path);
        return data;
    }

    private static List<DocumentSnapshot> list(String collectionPath) {
        CollectionReference collection = db().collection(collectionPath);
        return collection.get().getResult().getDocuments();
    }

    /** Writes made one after another once every check of a call has passed. */
    private static final class Writes {
        private final List<Supplier<Task<Void>>> writes = new ArrayList<>();

        void set(DocumentReference document, Map<String, Object> data) {
            writes.add(() -> document.set(data));
        }

        void set(DocumentReference document, Map<String, Object> data, SetOptions options) {
            writes.add(() -> document.set(data, options));
        }

        void update(DocumentReference document, Map<String, Object> data) {
            writes.add(() -> document.update(data));
        }

        void delete(DocumentReference document) {
            writes.add(document::delete);
        }

        void commit() {
            for (Supplier<Task<Void>> write : writes) {
                if (!write.get().isSuccessful()) throw new IllegalStateException("A write failed");
            }
        }
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    private static List<Object> withOrWithout(Object list, Object value, boolean with) {
        List<Object> out = list instanceof List ? new ArrayList<>((List<?>) list) : new ArrayList<>();
        out.remove(value);
        if (with) out.add(value);
        return out;
    }

    private static boolean has(JsonObject body, String field) {
        return body.has(field) && !body.get(field).isJsonNull();
    }

    private static String string(JsonObject body, String field) {
        if (!has(body, field)) throw new HttpError(400, "Missing " + field);
        return body.get(field).getAsString();
    }

    private static List<String> strings(JsonArray array) {
        if (array == null) throw new HttpError(400, "Missing list");
        List<String> out = new ArrayList<>();
        for (JsonElement element : array) out.add(element.getAsString());
        return out;
    }

    private static Timestamp inDays(long days) {
        return new Timestamp(System.currentTimeMillis() / 1000 + days * DAY_SECONDS, 0);
    }

    private static String sha1(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
