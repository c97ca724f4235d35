/*
 * Part of the game server stand-in (see GameServer): what it keeps in memory, accounts, SMS
 * codes, sessions, roles, orders and online time. GameServer synchronizes every access.
 */
package gameserver;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class Store {

    /** An account, with its platform balance and (after setMinor) its anti-addiction profile. */
    public static class Account {
        public final String uid;
        public final String uname;
        public String pwd;
        public String mobile;
        public BigDecimal balance = BigDecimal.ZERO;
        public boolean realName = true;
        public String birthday = "";
        /** Set by setMinor: anti-addiction reporting is on for this account. */
        public boolean antiAddiction;
        public int ageType;
        public int limitLoginTime;
        public int beatReportGap;
        public int antiTipsGap;
        public String validBeginTime = "";
        public String validEndTime = "";

        /** Whether now is inside the hours a minor may play (always, when they are not set). */
        boolean inValidTime() {
            if (validBeginTime.isEmpty() || validEndTime.isEmpty()) {
                return true;
            }
            LocalTime now = LocalTime.now();
            return !now.isBefore(LocalTime.parse(validBeginTime)) && now.isBefore(LocalTime.parse(validEndTime));
        }

        Account(String uid, String uname, String pwd, String mobile) {
            this.uid = uid;
            this.uname = uname;
            this.pwd = pwd;
            this.mobile = mobile;
        }
    }

    /** An order made by CenterToPay; billno is the server's number. */
    public static class Order {
        public final String billno;
        public final String uid;
        public final BigDecimal amount;
        public final String paychar;
        public final String subject;
        public final String roleid;
        public boolean paid;

        Order(String billno, String uid, BigDecimal amount, String paychar, String subject, String roleid) {
            this.billno = billno;
            this.uid = uid;
            this.amount = amount;
            this.paychar = paychar;
            this.subject = subject;
            this.roleid = roleid;
        }
    }

    final Map<String, Account> accountsByName = new LinkedHashMap<>();
    final Map<String, Account> accountsByUid = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();      // mobile -> last code
    final Map<String, String> sessionUid = new HashMap<>();    // sessid -> uid ("" before login)
    final Map<String, Map<String, String>> roles = new HashMap<>(); // uid -> last role report
    final Map<String, Order> orders = new LinkedHashMap<>();   // billno -> order
    private final Map<String, Integer> onlineToday = new HashMap<>();  // uid + "|" + date -> seconds
    final Set<String> usedAuthTokens = new HashSet<>();
    int nextUid = 10001;
    int nextOrder = 1;

    int onlineTime(String uid) {
        return onlineToday.getOrDefault(uid + "|" + LocalDate.now(), 0);
    }

    /** Records the reported seconds played today (the client sends its total) and returns the total. */
    int addOnlineTime(String uid, int seconds) {
        return onlineToday.merge(uid + "|" + LocalDate.now(), seconds, Math::max);
    }

    /** The paid orders of a uid this month (order numbers start "JZ" + yyyyMM). */
    BigDecimal paidThisMonth(String uid) {
        String prefix = "JZ" + new SimpleDateFormat("yyyyMM", Locale.US).format(new Date());
        BigDecimal spent = BigDecimal.ZERO;
        for (Order o : orders.values()) {
            if (o.paid && o.uid.equals(uid) && o.billno.startsWith(prefix)) {
                spent = spent.add(o.amount);
            }
        }
        return spent;
    }

    boolean checkCode(String mobile, String code) {
        String expected = smsCodes.get(mobile);
        if (expected == null || !expected.equals(code)) {
            return false;
        }
        smsCodes.remove(mobile);
        return true;
    }

    Account createAccount(String uname, String pwd, String mobile) {
        if (accountsByName.containsKey(uname)) {
            throw new IllegalArgumentException("account exists: " + uname);
        }
        Account a = new Account(String.valueOf(nextUid++), uname, pwd, mobile);
        accountsByName.put(uname, a);
        accountsByUid.put(a.uid, a);
        return a;
    }

    Account accountByMobile(String mobile) {
        for (Account a : accountsByName.values()) {
            if (!mobile.isEmpty() && mobile.equals(a.mobile)) {
                return a;
            }
        }
        return null;
    }

    /** An account name for a phone's new account: the number, or a variant if it is taken. */
    String freeName(String mobile) {
        String name = mobile;
        for (int i = 2; accountsByName.containsKey(name); i++) {
            name = mobile + "_" + i;
        }
        return name;
    }
}
