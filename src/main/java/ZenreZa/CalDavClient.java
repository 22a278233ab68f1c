/*
 * Acts as a CalDAV client on top of DavBaseClient, keeping one calendar component's properties as
 * string fields. It serializes those fields into iCalendar text for PUT, builds the XML bodies for
 * MKCALENDAR, calendar-query and free-busy REPORT requests, and reads responses back into the same
 * fields. Received iCalendar text is first rewritten as an XML tree by toXml, then read with
 * XmlReader and XmlPath in applyCalendar and parseComponent, and each component found is reported
 * through fireEventDetails. calendarCache holds the last received or assigned raw calendar text;
 * setters such as setSummary clear it, so putCalendar and exportCalendar then rebuild from the
 * fields. Callbacks reach the owner only when it implements CalDavListener; otherwise they are
 * dropped.
 */
package ZenreZa;

import java.util.StringTokenizer;
import java.util.Vector;

public class CalDavClient extends DavBaseClient {
    /**
     * VERSION value written into built calendars; applyCalendar sets it from the received VERSION
     * and falls back to "2.0" when that is empty.
     */
    private String calendarVersion;
    /**
     * Raw calendar text last received or assigned; it is passed unchanged to the listener in event
     * details.
     */
    private String calendarData;
    /**
     * ATTENDEE values, joined with commas when parseComponent finds more than one, and written
     * back as a single ATTENDEE line.
     */
    private String attendees;
    private String categories;
    private String classification;
    private String completed;
    private String created;
    private String description;
    private String dtEnd;
    private String lastModified;
    private String location;
    private String organizer;
    private String dtStart;
    private String status;
    private String summary;
    private String dtStamp;
    private String transparency;
    private String uid;
    private String duration;
    /**
     * PRODID read from a received calendar, kept apart from productId, which is the PRODID this
     * client writes.
     */
    private String serverProductId;
    private String serverVersion;
    private String productId;
    private String displayName;
    /**
     * xml:lang value for calendar-description in MKCALENDAR; when empty, "en" is used.
     */
    private String language;
    private String maxDateTime;
    private String minDateTime;
    /**
     * Content type announced in supported-calendar-data; the element is left out when this is
     * empty.
     */
    private String supportedCalendarType;
    /**
     * Status text of the current multistatus response, taken from propstat and falling back to the
     * response-level status.
     */
    private String responseStatus;
    /**
     * The event's URL property, separate from the request target kept by the base class; the
     * overridden getUrl and setUrl read and write this field, while super.getUrl and super.setUrl
     * reach the base value.
     */
    private String url;
    private String etag;

    /**
     * Receives all forwarded callbacks; stays null unless the constructor's owner implements
     * CalDavListener.
     */
    private CalDavListener listener = null;
    private DavSession session = new DavSession();
    private CalendarFilter filter = new CalendarFilter();
    private VTimeZone timeZone = new VTimeZone();
    /**
     * AlarmComponent entries of the current component, written inside it by buildCalendar and
     * refilled by parseComponent.
     */
    private Vector alarms = new Vector();
    /**
     * FreeBusyPeriod entries collected from FREEBUSY children while parsing.
     */
    private Vector freeBusyPeriods = new Vector();
    /**
     * StringTriple entries added by addProperty and written after the alarms as name, value and
     * parameters.
     */
    private Vector extraProperties = new Vector();

    /**
     * Calendar limits for MKCALENDAR; each is written only when greater than zero.
     */
    private int maxInstances = 0;
    private int maxAttendees = 0;
    private int maxResourceSize = 0;

    /**
     * Selects the component kind: 0 VEVENT, 1 VTODO, 2 VJOURNAL, 3 VFREEBUSY; setEventType rejects
     * anything outside 0 to 3.
     */
    private int eventType = 0;
    private int sequence = 0;
    private int priority = 0;

    /**
     * Raw calendar text reused verbatim by putCalendar and exportCalendar while it is non-empty.
     */
    private String calendarCache = "";

    private RecurrenceRules recurrence = new RecurrenceRules();
    /**
     * When true, applyCalendar passes the converted XML to onTransfer, and each reported component
     * carries its own raw value instead of the whole calendar text.
     */
    boolean debugTrace = false;

    public void fireFreeBusy(String fbType, String period) {
        if (listener != null) {
            listener.fireFreeBusy(fbType, period);
        }
    }

    public void fireEventDetails(String url, String responseStatus,
            String etag1, String calendarData) {
        if (listener != null) {
            listener.fireEventDetails(url, responseStatus, etag1, calendarData);
        }
    }

    @Override
    public void fireError(int errorCode, String description) {
        if (listener != null) {
            listener.fireError(errorCode, description);
        }
    }

    /**
     * Forwards progress to the listener, with a percentage taken from the transferProgress entry
     * at this transfer count, before the base class handles the data.
     */
    @Override
    public void onTransfer(int transferCount, long totalLength, byte[] data) {
        if (listener != null) {
            listener.fireTransfer(transferCount, totalLength, transferProgress[transferCount]
                    .percent(totalLength), data);
        }
        super.onTransfer(transferCount, totalLength, data);
    }

    @Override
    public void onConnectionStatus(String connectionEvent, int statusCode,
            String description, String responseText) {
        if (listener != null) {
            listener.fireConnectionStatus(connectionEvent, statusCode,
                    description);
        }
    }

    @Override
    public void onConnected(int statusCode, String description) {
        if (listener != null) {
            listener.fireConnected(statusCode, description);
        }
    }

    /**
     * Headers reach the listener only while responseSink is null, so they are not reported when a
     * response sink is set.
     */
    @Override
    public void notifyHeader(String field, String value) {
        if (listener != null) {
            if (responseSink == null) {
                listener.fireHeader(field, value);
            }
        }
    }

    @Override
    public void notifyRedirect(String oldLocation, boolean[] cancel) {
        if (listener != null) {
            listener.fireRedirect(oldLocation, cancel);
        }
    }

    @Override
    public void notifyStatus(String version, int statusCode,
            String description) {
        if (listener != null) {
            listener.fireStatus(version, statusCode, description);
        }
    }

    @Override
    public void onStartTransfer(int direction) {
        if (listener != null) {
            listener.fireStartTransfer(direction);
        }
    }

    @Override
    public void onEndTransfer(int direction) {
        if (listener != null) {
            listener.fireEndTransfer(direction);
        }
    }

    /**
     * Like notifyHeader, cookies are forwarded only while responseSink is null.
     */
    @Override
    public void notifySetCookie(String name, String value, String path,
            String domain, String expires, boolean secure) {
        if (listener != null) {
            if (responseSink == null) {
                listener.fireSetCookie(name, value, path, domain, expires,
                        secure);
            }
        }
    }

    /**
     * The base class processes the disconnect first, and only then is the listener told.
     */
    @Override
    public void onDisconnected(int statusCode, String description) {
        super.onDisconnected(statusCode, description);
        if (listener != null) {
            listener.fireDisconnected(statusCode, description);
        }
    }

    /**
     * Recreates a missing session and binds its owner to this client; the public request methods
     * call it before building a request.
     */
    private void ensureSession() throws SnppException {
        if (session == null) {
            session = new DavSession();
        }
        if (session.getOwner() != this) {
            session.setOwner(this);
        }
    }

    public DavSession getSession() {
        return session;
    }

    public CalendarFilter getFilter() {
        return filter;
    }

    public RecurrenceRules getRecurrence() {
        return recurrence;
    }

    public VTimeZone getTimeZone() {
        return timeZone;
    }

    public Vector getAlarms() {
        return alarms;
    }

    public Vector getExtraProperties() {
        return extraProperties;
    }

    public Vector getFreeBusyPeriods() {
        return freeBusyPeriods;
    }

    public void setSession(DavSession session) {
        this.session = session;
    }

    public void setFilter(CalendarFilter filter) {
        this.filter = filter;
    }

    public void setRecurrence(RecurrenceRules recurrence) {
        this.recurrence = recurrence;
    }

    /**
     * Clears calendarCache so the next put or export rebuilds with the new time zone.
     */
    public void setTimeZone(VTimeZone timeZone) {
        calendarCache = "";
        this.timeZone = timeZone;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getProductId() {
        return productId;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * The cache is cleared before the range check, so setEventType(4) empties calendarCache and
     * then throws error 222.
     */
    public void setEventType(int eventType) {
        calendarCache = "";
        if (eventType >= 0 && eventType < 4) {
            this.eventType = eventType;
        } else {
            throw new SnppException(222, "Invalid value for EventType.");
        }
    }

    public void setPriority(int priority) {
        calendarCache = "";
        this.priority = priority;
    }

    public void setSequence(int sequence) {
        calendarCache = "";
        this.sequence = sequence;
    }

    public void setAttendees(String attendees) {
        calendarCache = "";
        this.attendees = attendees;
    }

    public void setCategories(String categories) {
        calendarCache = "";
        this.categories = categories;
    }

    public void setClassification(String classification) {
        calendarCache = "";
        this.classification = classification;
    }

    public void setCompleted(String completed) {
        calendarCache = "";
        this.completed = completed;
    }

    public void setCreated(String created) {
        calendarCache = "";
        this.created = created;
    }

    public void setDescription(String description) {
        calendarCache = "";
        this.description = description;
    }

    public void setDuration(String duration) {
        calendarCache = "";
        this.duration = duration;
    }

    public void setDtEnd(String dtEnd) {
        calendarCache = "";
        this.dtEnd = dtEnd;
    }

    public void setLastModified(String lastModified) {
        calendarCache = "";
        this.lastModified = lastModified;
    }

    public void setLocation(String location) {
        calendarCache = "";
        this.location = location;
    }

    public void setOrganizer(String organizer) {
        calendarCache = "";
        this.organizer = organizer;
    }

    public void setDtStart(String dtStart) {
        calendarCache = "";
        this.dtStart = dtStart;
    }

    public void setStatus(String status) {
        calendarCache = "";
        this.status = status;
    }

    public void setSummary(String summary) {
        calendarCache = "";
        this.summary = summary;
    }

    public void setDtStamp(String dtStamp) {
        calendarCache = "";
        this.dtStamp = dtStamp;
    }

    public void setTransparency(String transparency) {
        calendarCache = "";
        this.transparency = transparency;
    }

    public void setUid(String uid) {
        calendarCache = "";
        this.uid = uid;
    }

    /**
     * Stores the event's URL property, which buildCalendar writes as URL; it does not change the
     * request target.
     */
    @Override
    public void setUrl(String url) {
        calendarCache = "";
        this.url = url;
    }

    /**
     * Does not clear calendarCache, since the ETag is not part of the calendar text.
     */
    public void setEtag(String etag) {
        this.etag = etag;
    }

    public int getEventType() {
        return eventType;
    }

    public int getPriority() {
        return priority;
    }

    public int getSequence() {
        return sequence;
    }

    /**
     * Returns the event URL field; code that needs the request target calls super.getUrl instead.
     */
    @Override
    public String getUrl() {
        return url;
    }

    public String getResponseStatus() {
        return responseStatus;
    }

    public String getAttendees() {
        return attendees;
    }

    public String getCategories() {
        return categories;
    }

    public String getClassification() {
        return classification;
    }

    public String getCompleted() {
        return completed;
    }

    public String getCreated() {
        return created;
    }

    public String getDescription() {
        return description;
    }

    public String getDuration() {
        return duration;
    }

    public String getDtEnd() {
        return dtEnd;
    }

    public String getLastModified() {
        return lastModified;
    }

    public String getLocation() {
        return location;
    }

    public String getOrganizer() {
        return organizer;
    }

    public String getDtStart() {
        return dtStart;
    }

    public String getStatus() {
        return status;
    }

    public String getSummary() {
        return summary;
    }

    public String getDtStamp() {
        return dtStamp;
    }

    public String getTransparency() {
        return transparency;
    }

    public String getUid() {
        return uid;
    }

    public String getEtag() {
        return etag;
    }

    /**
     * resetEvent clears only response state and leaves the event properties alone, so display
     * name, description and time zone still feed the MKCALENDAR body.
     */
    public void createCalendar(String path) throws SnppException {
        ensureSession();
        resetEvent();
        super.sendRequest(path, "MKCALENDAR", buildMkCalendarBody());
    }

    /**
     * resetEvent empties both calendarCache and url, so both are saved first and put back; a
     * calendar loaded by getCalendar or setCalendarData is then re-sent unchanged, and the built
     * text is used only when the cache is empty. The response ETag is stored afterwards.
     */
    public void putCalendar(String path) throws SnppException {
        ensureSession();
        String cache = calendarCache;
        String eventUrl = url;
        resetEvent();
        calendarCache = cache;
        url = eventUrl;
        super.resetRequest();
        setContentType("text/calendar");
        super.setBody(super.getRequestBuilder().toString());
        if (calendarCache != null && calendarCache.length() > 0) {
            super.setPostData(Codec.toBytes(calendarCache));
        } else {
            super.setPostData(Codec.toBytes(buildCalendarText()));
        }
        super.setUrl(path);
        super.execute(5);
        updateEtag();
    }

    /**
     * Clears every field, fetches the resource and reports each component it holds; the cache is
     * filled only after parsing, because the setters called from parseComponent clear
     * calendarCache.
     */
    public void getCalendar(String calUrl) throws SnppException {
        ensureSession();
        resetAll();
        super.sendRequest(calUrl, "GET", "");
        applyCalendar(calendarData = Codec.toText(getTransferredData()), 1);
        calendarCache = Codec.toText(getTransferredData());
    }

    /**
     * The method name is reset to empty in the finally block, so it does not carry into the next
     * request even when runAction throws.
     */
    public void options(String defaultUri) throws SnppException {
        ensureSession();
        resetAll();
        super.resetRequest();
        super.setUrl(defaultUri);
        super.setMethod("OPTIONS");
        super.setBody(super.getRequestBuilder().toString());
        try {
            super.runAction(1);
        }
        finally {
            super.setMethod("");
        }
    }

    /**
     * Sends a calendar-query REPORT built from filter, then reports each multistatus response
     * through parseMultistatus.
     */
    public void queryCalendar(String calUrl) throws SnppException {
        ensureSession();
        resetAll();
        sendRequest(calUrl, "REPORT", buildCalendarQueryBody());
        parseMultistatus();
    }

    /**
     * Fails with error 704 before sending anything when there is no filter or it has no start
     * date; otherwise the reply is parsed for its first component and reported once, with the
     * request URL and status line.
     */
    public void queryFreeBusy(String freeBusyS) throws SnppException {
        ensureSession();
        resetAll();

        CalendarFilter calendarFilter = filter;
        if (calendarFilter == null || calendarFilter.getStartDate().length() == 0) {
            throw new SnppException(704,
                    "You must set a ReportFilter.StartDate before requesting a Free/Busy report.");
        }
        sendRequest(freeBusyS, "REPORT", buildFreeBusyBody());
        parseCalendarData(calendarData = Codec.toText(getTransferredData()));
        updateEtag();
        fireEventDetails(super.getUrl(), super.getStatusLine(),
                getEtag(), calendarData);
    }

    /**
     * setRequestHeader uses the base setHeader, while setExtraHeader below uses addHeader.
     */
    public void setRequestHeader(String field, String value) throws SnppException {
        ensureSession();
        super.setHeader(field, value);
    }

    public void setExtraHeader(String field, String value) throws SnppException {
        ensureSession();
        super.addHeader(field, value);
    }

    /**
     * Sets the XML content type and places the given properties XML into the body through
     * setBodyXml.
     */
    public void propfind(String xmlProperties) throws SnppException {
        super.setContentType("text/xml; charset=\"utf-8\"");
        ensureSession();
        super.setBodyXml(xmlProperties);
    }

    public void report(String xmlReport) throws SnppException {
        super.setContentType("text/xml; charset=\"utf-8\"");
        ensureSession();
        super.setBodyText(xmlReport);
    }

    public void delete(String path) throws SnppException {
        ensureSession();
        super.setPath(path);
        updateEtag();
    }

    /**
     * A cached calendar without "METHOD:" gets "\r\nMETHOD:REQUEST" inserted right after
     * "BEGIN:VCALENDAR", whose 15 characters set the insert point.
     * "BEGIN:VCALENDAR\r\nVERSION:2.0" becomes "BEGIN:VCALENDAR\r\nMETHOD:REQUEST\r\nVERSION:2.0".
     * The cache keeps the change, so a later export finds METHOD and inserts nothing more.
     */
    public String exportCalendar() throws SnppException {
        if (calendarCache != null && calendarCache.length() > 0) {
            if (calendarCache.indexOf("METHOD:") == -1) {
                int logical = calendarCache.indexOf("BEGIN:VCALENDAR");
                if (logical == -1) {
                    throw new SnppException(704,
                            "Unable to export this calendar. Missing BEGIN:VCALENDAR.");
                }
                logical = logical + 15;
                String init = calendarCache.substring(0, logical)
                        + "\r\nMETHOD:REQUEST";
                calendarCache = init
                        + calendarCache.substring(logical);
            }
            return calendarCache;
        }
        // With no cache, the calendar is built from the fields with METHOD:REQUEST, and the result
        // is also kept in calendarData.
        return calendarData = buildCalendar(true);
    }

    /**
     * Parses and reports every component, then stores the text as the cache; doing this after
     * applyCalendar matters because the setters used during parsing clear calendarCache.
     */
    public void setCalendarData(String calendarData) throws SnppException {
        this.calendarData = calendarData;
        applyCalendar(calendarData, 1);
        calendarCache = calendarData;
    }

    /**
     * Clears the cache and records the name and value as a StringTriple; buildCalendar writes its
     * third element as the parameter list.
     */
    public void addProperty(String name, String value) throws SnppException {
        calendarCache = "";
        if (extraProperties == null) {
            extraProperties = new Vector();
        }
        extraProperties.add(new StringTriple(name, value));
    }

    /**
     * Turns on request capture, clears all state, registers the DAV and CalDAV namespaces under D
     * and C, and restores the MKCALENDAR defaults; the constructor calls it and ignores any
     * SnppException.
     */
    @Override
    public void initialize() {
        super.initialize();
        super.setRequestCapture(true);
        resetEvent();
        resetAll();
        filter = new CalendarFilter();
        addNamespace("D", "DAV:");
        addNamespace("C", "urn:ietf:params:xml:ns:caldav");
        maxInstances = 0;
        maxAttendees = 0;
        maxResourceSize = 0;
        displayName = "";
        language = "";
        maxDateTime = "";
        minDateTime = "";
        supportedCalendarType = "text/calendar";
        calendarVersion = "2.0";
        productId = "Example Vendor CALDAV/S Component - www.vendor.example";
        super.setTransferLimit(0);
    }

    /**
     * Clears per-response state (status, URL, data, ETag, free/busy, cache, server identifiers)
     * but keeps the event properties.
     */
    private void resetEvent() {
        responseStatus = "";
        url = "";
        calendarData = "";
        etag = "";
        freeBusyPeriods = new Vector();
        calendarCache = "";
        serverProductId = "";
        serverVersion = "";
    }
    /**
     * Clears every event property, alarm, time zone and recurrence rule, then runs resetEvent;
     * filter, extraProperties and the MKCALENDAR settings are kept.
     */
    private void resetAll() {
        serverVersion = "";
        serverProductId = "";
        calendarCache = "";
        freeBusyPeriods = new Vector();
        alarms = new Vector();
        timeZone = new VTimeZone();
        calendarVersion = "2.0";
        serverProductId = "";
        attendees = "";
        categories = "";
        classification = "";
        completed = "";
        created = "";
        description = "";
        recurrence = new RecurrenceRules();
        dtEnd = "";
        duration = "";
        location = "";
        organizer = "";
        status = "";
        summary = "";
        dtStamp = "";
        dtStart = "";
        uid = "";
        transparency = "";
        lastModified = "";
        eventType = 0;
        sequence = 0;
        priority = 0;
        resetEvent();
    }

    /* Private Methods. */
    private String buildMkCalendarBody() throws SnppException {
        XmlWriter xw = new XmlWriter();
        String dp = getDavPrefix();
        String cp = getCalDavPrefix();
        xw.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        xw.write("\r\n<" + cp + "mkcalendar" + super.getNamespaceAttrs()
                + ">\r\n");
        xw.write("<" + dp + "set>\r\n<" + dp + "prop>\r\n");
        if (getDisplayName().length() > 0) {
            textElement(xw, dp, "displayname", getDisplayName());
        }
        if (getDescription().length() > 0) {
            String attrs = "xml:lang" + "=\""
                    + (language.length() == 0 ? "en" : language) + "\"";
            element(xw, cp, "calendar-description", getDescription(), attrs);
        }
        if (timeZone.hasData()) {
            xw.write("<" + cp + "calendar-timezone><![CDATA[");
            icalProperty(xw, "BEGIN", "VCALENDAR");
            icalProperty(xw, "PRODID", getProductId());
            icalProperty(xw, "VERSION", calendarVersion);
            xw.write(timeZone.toICalString());
            icalProperty(xw, "END", "VCALENDAR");
            xw.write("]]></" + cp + "calendar-timezone>\r\n");
        }
        if (supportedCalendarType.length() > 0) {
            // The empty calendar-data element here carries only version and content-type, e.g.
            // version="2.0" content-type="text/calendar" with the defaults.
            String attrs = "version" + "=\"" + calendarVersion + "\" "
                    + "content-type" + "=\"" + supportedCalendarType + "\"";
            xw.write("<" + cp + "supported-calendar-data>\r\n");
            element(xw, cp, "calendar-data", "", attrs);
            xw.write("</" + cp + "supported-calendar-data>\r\n");
        }
        if (maxInstances > 0) {
            intElement(xw, cp, "max-instances", maxInstances);
        }
        if (maxResourceSize > 0) {
            intElement(xw, cp, "max-resource-size", maxResourceSize);
        }
        if (maxAttendees > 0) {
            intElement(xw, cp, "max-attendees-per-instance", maxAttendees);
        }
        if (maxDateTime.length() > 0) {
            textElement(xw, cp, "max-date-time", maxDateTime);
        }
        if (minDateTime.length() > 0) {
            textElement(xw, cp, "min-date-time", minDateTime);
        }
        xw.write("</" + dp + "prop>\r\n");
        xw.write("</" + dp + "set>\r\n");
        xw.write("</" + cp + "mkcalendar>\r\n");
        return xw.toString();
    }

    /**
     * The prop section takes one of three forms: a limit-freebusy-set for component type 3 with
     * dates and returned data, a limit-recurrence-set when recurrence dates are set, or getetag
     * plus an optional calendar-data request. The filter nests an inner comp-filter inside
     * VCALENDAR unless the component type is 4, and puts the time range, alarm range, UID match
     * and property matches inside it.
     */
    private String buildCalendarQueryBody() throws SnppException {
        XmlWriter xw = new XmlWriter();
        String d = getDavPrefix();
        String c = getCalDavPrefix();

        xw.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n");
        xw.write("<" + c + "calendar-query" + getNamespaceAttrs() + ">\r\n");
        openTag(xw, d, "prop");

        // A missing filter is replaced here, so the getters below never see null.
        if (filter == null) {
            filter = new CalendarFilter();
        }

        String startDate = filter.getStartDate();
        String endDate = filter.getEndDate();
        String rStartDate = filter.getRecurrenceStart();
        String rEndDate = filter.getRecurrenceEnd();
        String aStartDate = filter.getAlarmStart();
        String aEndDate = filter.getAlarmEnd();
        if (filter.getComponentType() == 3 && filter.isReturnCalendarData()
                && (startDate.length() > 0 || endDate.length() > 0)) {
            openTag(xw, c, "calendar-data");
            writeRange(xw, c, "limit-freebusy-set", startDate, endDate);
            closeTag(xw, c, "calendar-data");
        } else if (rStartDate.length() > 0 || rEndDate.length() > 0) {
            // Recurrence limits apply only to returned data, so a filter that does not return
            // calendar data fails with 704 here.
            if (!filter.isReturnCalendarData()) {
                throw new SnppException(704,
                        "The ReturnCalendarData field must be true when filtering by Recurrence dates.");
            }
            openTag(xw, c, "calendar-data");
            writeRange(xw, c, "limit-recurrence-set", rStartDate, rEndDate);
            closeTag(xw, c, "calendar-data");
        } else {
            textElement(xw, d, "getetag", "");
            if (filter.isReturnCalendarData()) {
                textElement(xw, c, "calendar-data", "");
            }
        }
        closeTag(xw, d, "prop");
        openTag(xw, c, "filter");
        openTagAttrs(xw, c, "comp-filter", "name=\"VCALENDAR\"");
        // With type 4 no inner comp-filter is written, so the following conditions sit directly
        // inside the VCALENDAR filter.
        if (filter.getComponentType() != 4) {
            xw.write("<");
            xw.write(c);
            xw.write("comp-filter name=\"");
            switch (filter.getComponentType()) {
                case 0:
                    xw.write("VEVENT");
                    break;
                case 1:
                    xw.write("VTODO");
                    break;
                case 2:
                    xw.write("VJOURNAL");
                    break;
                case 3:
                    xw.write("VFREEBUSY");
                    break;
            }
            xw.write("\">\r\n");
        }

        // Writes nothing when both dates are empty; with only a start "S" it writes time-range
        // with start="S".
        writeRange(xw, c, "time-range", startDate, endDate);
        if (aStartDate.length() > 0 || aEndDate.length() > 0) {
            openTagAttrs(xw, c, "comp-filter", "name=\"VALARM\"");
            writeRange(xw, c, "time-range", aStartDate, aEndDate);
            closeTag(xw, c, "comp-filter");
        }
        if (filter.getUid().length() > 0) {
            openTagAttrs(xw, c, "prop-filter", "name=\"UID\"");
            textElement(xw, c, "text-match", filter.getUid());
            closeTag(xw, c, "prop-filter");
        }
        // normalize runs first so that the parallel propertyNames and propertyValues vectors are
        // filled from the filter before they are read by index.
        if (filter.getPropertyFilter().length() > 0) {
            filter.normalize();
            for (int i = 0; i < filter.propertyNames.size(); i++) {
                String attrs = "name=\""
                        + (String) filter.propertyNames.elementAt(i) + "\"";
                String value = (String) filter.propertyValues.elementAt(i);
                if (value.length() > 0) {

                    openTagAttrs(xw, c, "prop-filter", attrs);
                    textElement(xw, c, "text-match", value);
                    closeTag(xw, c, "prop-filter");
                } else {
                    // An empty value gives a self-closed prop-filter carrying only the property
                    // name, with no text-match.
                    element(xw, c, "prop-filter", "", attrs);
                }
            }
        }

        // Closes the inner comp-filter only when one was opened above, keeping the tags balanced
        // for type 4.
        if (filter.getComponentType() != 4) {
            closeTag(xw, c, "comp-filter");
        }

        closeTag(xw, c, "comp-filter");
        closeTag(xw, c, "filter");
        // Additional filter XML is appended after the closing filter tag, still inside
        // calendar-query.
        xw.write(filter.getFilterXml());
        closeTag(xw, c, "calendar-query");
        return xw.toString();
    }

    /**
     * Starts from "C:" and takes the prefix of any namespace with the CalDAV URI, unless that
     * prefix is empty or "C"; when several match, the last one wins. A namespace registered as
     * "cal" gives "cal:".
     */
    private String getCalDavPrefix() {
        String prefix = "C:";
        for (int i = 0; i < super.namespaces.size(); i++) {
            if (((NamespaceCore) super.namespaces.get(i)).getURI().equals(
                    "urn:ietf:params:xml:ns:caldav")) {
                if (((NamespaceCore) super.namespaces.get(i)).getPrefix().length() > 0
                        && !((NamespaceCore) super.namespaces.get(i)).getPrefix()
                                .equals("C")) {
                    prefix = (((NamespaceCore) super.namespaces.get(i)).getPrefix())
                            + ":";
                }
            }
        }
        return prefix;
    }

    /**
     * Same rule as getCalDavPrefix, for the DAV: namespace and the default "D:".
     */
    @Override
    protected String getDavPrefix() {
        String prefix = "D:";
        for (int i = 0; i < super.namespaces.size(); i++) {
            if (((NamespaceCore) super.namespaces.get(i)).getURI().equals("DAV:")) {
                if (((NamespaceCore) super.namespaces.get(i)).getPrefix().length() > 0
                        && !((NamespaceCore) super.namespaces.get(i)).getPrefix()
                                .equals("D")) {
                    prefix = (((NamespaceCore) super.namespaces.get(i)).getPrefix())
                            + ":";
                }
            }
        }
        return prefix;
    }

    /**
     * Writes a self-closed element with only the bounds that are present, and nothing at all when
     * both are empty; start "S" with end "E" gives start="S" end="E".
     */
    private void writeRange(XmlWriter xw, String prefix, String name,
            String start, String end) throws SnppException {
        String attrs;
        if (start.length() == 0 && end.length() == 0) {
            return;
        }
        if (start.length() > 0) {
            attrs = "start" + "=\"" + start + "\"";
        } else {
            attrs = "";
        }
        if (end.length() > 0) {
            attrs = attrs + " " + "end" + "=\"" + end + "\"";
        }
        element(xw, prefix, name, "", attrs);
    }

    /**
     * The body is a free-busy-query holding only the filter's time range.
     */
    private String buildFreeBusyBody() throws SnppException {
        XmlWriter xw = new XmlWriter();
        String c = getCalDavPrefix();
        xw.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        xw.write("\r\n<" + c + "free-busy-query" + getNamespaceAttrs()
                + ">\r\n");
        writeRange(xw, c, "time-range", filter.getStartDate(), filter.getEndDate());
        closeTag(xw, c, "free-busy-query");
        return xw.toString();

    }

    /**
     * Adds D or C only when no registered namespace already uses that URI, whatever its prefix, so
     * custom prefixes are not duplicated.
     */
    @Override
    protected void ensureNamespaces() {
        boolean davMatch = false;
        boolean calDavMatch = false;
        for (int i = 0; i < namespaces.size(); i++) {
            if ("DAV:".equals(((NamespaceCore) namespaces.get(i)).getURI())) {
                davMatch = true;
            }
            if ("urn:ietf:params:xml:ns:caldav".equals(((NamespaceCore) namespaces
                    .get(i)).getURI())) {
                calDavMatch = true;
            }
        }
        if (!(davMatch)) {
            namespaces.add(new NamespaceCore("D", "DAV:"));
        }
        if (!(calDavMatch)) {
            namespaces.add(new NamespaceCore("C", "urn:ietf:params:xml:ns:caldav"));
        }
    }

    private String buildCalendarText() throws SnppException {
        return buildCalendar(false);
    }

    /**
     * Also sets the request content type to text/calendar. Properties go through icalProperty,
     * which skips empty values, so unset fields produce no line; PRIORITY and SEQUENCE are always
     * written because "0" is not empty. Event type 3 throws 222, since a VFREEBUSY cannot be put.
     */
    private String buildCalendar(boolean includeMethod) throws SnppException {
        if (recurrence == null) {
            recurrence = new RecurrenceRules();
        }
        XmlWriter xw = new XmlWriter();
        super.setContentType("text/calendar");
        icalProperty(xw, "BEGIN", "VCALENDAR");
        icalProperty(xw, "PRODID", getProductId());
        icalProperty(xw, "VERSION", calendarVersion);

        if (includeMethod) {
            icalProperty(xw, "METHOD", "REQUEST");
        }

        // The time zone block goes between the calendar header and the component, as toICalString
        // renders it.
        if (timeZone != null) {
            xw.write(timeZone.toICalString());
        }
        String v = "VEVENT";
        switch (getEventType()) {
            default:
            case (0):
                break;
            case (1):
                v = "VTODO";
                break;
            case (2):
                v = "VJOURNAL";
                break;
            case (3):
                throw new SnppException(222, "You cannot Put VFREEBUSY events.");
        }
        icalProperty(xw, "BEGIN", v);
        icalProperty(xw, "UID", getUid());
        icalProperty(xw, "DTSTAMP", getDtStamp());

        icalProperty(xw, "DTSTART", getDtStart());
        icalProperty(xw, "ATTENDEE", getAttendees());
        icalProperty(xw, "CATEGORIES", getCategories());
        icalProperty(xw, "CLASS", getClassification());
        icalProperty(xw, "COMPLETED", getCompleted());
        icalProperty(xw, "CREATED", getCreated());
        icalProperty(xw, "DESCRIPTION", getDescription());
        icalProperty(xw, "DURATION", getDuration());
        icalProperty(xw, "DTEND", getDtEnd());
        icalProperty(xw, "LAST-MODIFIED", getLastModified());
        icalProperty(xw, "LOCATION", getLocation());
        icalProperty(xw, "ORGANIZER", getOrganizer());
        intValue(xw, "PRIORITY", getPriority());

        icalProperty(xw, "RDATE", recurrence.getRDate());
        icalProperty(xw, "EXDATE", recurrence.getExDate());
        icalProperty(xw, "EXRULE", recurrence.getExRule());
        icalProperty(xw, "RECURRENCE-ID", recurrence.getRecurrenceId());
        icalProperty(xw, "RRULE", recurrence.getRRule());

        intValue(xw, "SEQUENCE", getSequence());
        icalProperty(xw, "STATUS", getStatus());
        icalProperty(xw, "SUMMARY", getSummary());
        icalProperty(xw, "TRANSP", getTransparency());
        icalProperty(xw, "URL", url);

        if (alarms == null) {
            alarms = new Vector();
        }
        if (extraProperties == null) {
            extraProperties = new Vector();
        }
        // Alarms are written inside the component and before the extra properties, then the
        // component and calendar are closed.
        for (int i = 0; i < alarms.size(); i++) {
            AlarmComponent alarm = (AlarmComponent) alarms.elementAt(i);
            xw.write(alarm.toIcalString());
        }

        for (int i = 0; i < extraProperties.size(); i++) {
            StringTriple triple = (StringTriple) extraProperties.elementAt(i);
            icalPropertyParams(xw, triple.getFirst(), triple.getSecond(),
                    triple.getThird());
        }
        icalProperty(xw, "END", v);
        icalProperty(xw, "END", "VCALENDAR");
        return xw.toString();
    }

    /**
     * An empty body is reported through fireError with 701 and returns without throwing; a root
     * whose name lacks "multistatus" throws 700. For each response child, all fields are cleared,
     * then href, status, ETag and calendar-data are read, the data is parsed, and one
     * event-details callback fires.
     */
    private void parseMultistatus() throws SnppException {
        if (super.getTransferredData().length == 0) {
            fireError(701, "Calendar is empty.");
            return;
        }

        XmlPath p = new XmlPath();
        XmlReader x = new XmlReader(listener, new Object());
        x.setStrict(true);
        x.setLenient(true);
        x.setXml(Codec.toText(getTransferredData()));

        x.setRoot("/");
        if (x.getCurrentName().indexOf("multistatus") == -1) {
            throw new SnppException(700, "Unrecognized response.");
        }
        int count = x.getChildCount();
        for (int i = 0; i < count; i++) {
            resetAll();
            // This local url shadows the field, so the callback reports the response href and not
            // the event's URL property.
            String url = p
                    .readIndexedText(x, "/multistatus/[%i]/href", i);
            responseStatus = p.readIndexedText(x,
                    "/multistatus/[%i]/propstat/status", i);
            setEtag(p.readIndexedText(x,
                    "/multistatus/[%i]/propstat/prop/getetag", i));
            calendarData = p.readIndexedText(x,
                    "/multistatus/[%i]/propstat/prop/calendar-data", i);
            if (responseStatus.length() == 0) {
                responseStatus = p.readIndexedText(x,
                        "/multistatus/[%i]/status", i);
            }
            parseCalendarData(calendarData);

            fireEventDetails(url, getResponseStatus(), getEtag(), calendarData);
            clearAlarms();
        }
    }

    /**
     * Clears recurrence, alarms and attendees, then sets the event type from the element name; an
     * unknown name returns after that clearing, leaving the other fields as they were. Properties
     * go through the setters, so calendarCache is cleared as a side effect. Child elements are
     * then scanned by 1-based index for VALARM, FREEBUSY and ATTENDEE entries.
     */
    private void parseComponent(XmlReader xr, String component)
            throws SnppException {
        XmlPath p = new XmlPath();
        recurrence = new RecurrenceRules();
        alarms = new Vector();
        setAttendees("");
        if (freeBusyPeriods == null) {
            freeBusyPeriods = new Vector();
        }
        setEventType(0);
        xr.setRoot(component);
        String name = xr.getCurrentName();
        if (name.equalsIgnoreCase("VEVENT")) {
            setEventType(0);
        } else if (name.equalsIgnoreCase("VTODO")) {
            setEventType(1);
        } else if (name.equalsIgnoreCase("VJOURNAL")) {
            setEventType(2);
        } else if (name.equalsIgnoreCase("VFREEBUSY")) {
            setEventType(3);
        } else {
            return;
        }

        setPriority(p.parseIntValue(p.readChildText(xr, component,
                "/PRIORITY")));
        setSequence(p.parseIntValue(p.readChildText(xr, component,
                "/SEQUENCE")));
        setCategories(p.readChildText(xr, component, "/CATEGORIES"));
        setClassification(p.readChildText(xr, component, "/CLASS"));
        setCompleted(p.readChildText(xr, component, "/COMPLETED"));
        setCreated(p.readChildText(xr, component, "/CREATED"));
        setDescription(p
                .readChildText(xr, component, "/DESCRIPTION"));
        setDuration(p.readChildText(xr, component, "/DURATION"));
        setDtEnd(p.readChildText(xr, component, "/DTEND"));
        setLastModified(p.readChildText(xr, component, "/LAST-MODIFIED"));
        setLocation(p.readChildText(xr, component, "/LOCATION"));
        setOrganizer(p
                .readChildText(xr, component, "/ORGANIZER"));

        recurrence.setRDate(p.readChildText(xr, component, "/RDATE"));
        recurrence.setExDate(p.readChildText(xr, component, "/EXDATE"));
        recurrence.setExRule(p.readChildText(xr, component, "/EXRULE"));
        recurrence.setRecurrenceId(p.readChildText(xr, component,
                "/RECURRENCE-ID"));
        recurrence.setRRule(p.readChildText(xr, component, "/RRULE"));
        setDtStart(p.readChildText(xr, component, "/DTSTART"));
        setStatus(p.readChildText(xr, component, "/STATUS"));
        setSummary(p.readChildText(xr, component, "/SUMMARY"));
        setDtStamp(p.readChildText(xr, component, "/DTSTAMP"));
        setTransparency(p.readChildText(xr, component, "/TRANSP"));
        setUid(p.readChildText(xr, component, "/UID"));
        url = p.readChildText(xr, component, "/URL");
        AlarmComponent alarm;
        xr.setRoot(component);
        int count = xr.getChildCount();
        for (int i = 1; i <= count; i++) {
            xr.setRoot(component + "/[" + i + "]");
            if (xr.getCurrentName().equals("VALARM")) {
                alarm = new AlarmComponent();
                alarm.parse(xr, component + "/[" + i + "]");
                alarms.addElement(alarm);
            } else if (xr.getCurrentName().equals("FREEBUSY")) {
                // The element text is the period value and FBTYPE its type; each one is stored and
                // also sent to the listener right away.
                String startEnd = xr.getCurrentText();
                String fbType = xr.getAttribute("FBTYPE");
                freeBusyPeriods.addElement(new FreeBusyPeriod(fbType, startEnd));
                fireFreeBusy(fbType, startEnd);
                clearAlarms();
            } else if (xr.getCurrentName().equals("ATTENDEE")
                    && xr.getCurrentText().length() > 0) {
                // Join multiple ATTENDEE entries with commas
                attendees = attendees.length() > 0
                        ? attendees + ',' + xr.getCurrentText()
                        : xr.getCurrentText();
            }
        }
    }

    /**
     * Action 0 parses only the first supported component and fires no event details.
     */
    private void parseCalendarData(String calendarData) throws SnppException {
        applyCalendar(calendarData, 0);
    }

    private void applyCalendar(String calendarData, int action)
            throws SnppException {
        // The parameter now holds the XML form, while the calendarData field still holds the
        // original text used in callbacks.
        calendarData = toXml(calendarData);

        if (debugTrace) {
            onTransfer(0, 0, Codec.toBytes(calendarData));
        }

        XmlReader xr = new XmlReader(listener, new Object());
        xr.setLenient(true);
        xr.setStrict(true);
        xr.setXml(calendarData);
        // The time zone, PRODID and VERSION are read before any component, and in both actions.
        timeZone.parse(xr);
        XmlPath p = new XmlPath();
        serverProductId = p.readText(xr, "/VCALENDAR/PRODID");
        calendarVersion = p.readText(xr, "/VCALENDAR/VERSION");
        if (calendarVersion.length() == 0) {
            calendarVersion = "2.0";
        }
        switch (action) {
            case 0:
                // Tries VEVENT, then VTODO, VJOURNAL and VFREEBUSY; when none is present it
                // returns, with the event type already reset to 0.
                String component = "/VCALENDAR/VEVENT";
                setEventType(0);
                if (!xr.hasPath(component)) {
                    if (xr.hasPath("/VCALENDAR/VTODO")) {
                        component = "/VCALENDAR/VTODO";
                    } else if (xr.hasPath("/VCALENDAR/VJOURNAL")) {
                        component = "/VCALENDAR/VJOURNAL";
                    } else if (xr.hasPath("/VCALENDAR/VFREEBUSY")) {
                        component = "/VCALENDAR/VFREEBUSY";
                    } else {
                        return;
                    }
                }
                parseComponent(xr, component);
                break;
            case 1:
                // Status line, ETag, data and request URL are taken once before the loop, so every
                // component reported from this calendar shares them.
                updateEtag();
                String statusLine = getStatusLine();
                String etag1 = getEtag();
                String calendarData1 = this.calendarData;
                String currentUrl = super.getUrl();
                xr.setRoot("/VCALENDAR");
                int count = xr.getChildCount();
                for (int i = 1; i <= count; i++) {
                    component = "/VCALENDAR/[" + i + "]";
                    xr.setRoot(component);
                    String nm = xr.getCurrentName();
                    if (nm.equalsIgnoreCase("VEVENT")
                            || nm.equalsIgnoreCase("VTODO")
                            || nm.equalsIgnoreCase("VJOURNAL")
                            || nm.equalsIgnoreCase("VFREEBUSY")) {
                        if (debugTrace) {
                            calendarData1 = xr.getRawValue();
                        }
                        parseComponent(xr, component);
                        // A component's own URL property is reported when it has one; otherwise
                        // the request URL is used.
                        fireEventDetails(url.length() > 0 ? url : currentUrl,
                                statusLine, etag1, calendarData1);
                        clearAlarms();
                    }
                }
                break;
            default:
                break;
        }
    }

    // Turns iCalendar content lines into an XML tree: BEGIN/END become
    // element boundaries, other properties become elements with their
    // parameters as attributes.
    private String toXml(String s) throws SnppException {
        // Bare LF is first turned into CRLF so parseRawHeaders sees uniform line ends ("A\nB"
        // becomes "A\r\nB"; a newline at index 0 is left alone). Each content line becomes a
        // Header2: BEGIN:VEVENT opens a VEVENT element, and the ';'-separated parts of the field
        // after the name become attributes. DTSTART;TZID=X gives an element DTSTART with attribute
        // text TZID=X. Folded continuation lines ("\r\n ") are joined back before the value is
        // written as text.
        XmlWriter xw = new XmlWriter();
        Vector lines = new Vector();
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            if (i > 0 && s.charAt(i) == '\n' && s.charAt(i - 1) != '\r') {
                buffer.append('\r');
            }
            buffer.append(s.charAt(i));
        }

        MimeHeaders.parseRawHeaders(lines, buffer.toString());
        for (int i = 0; i < lines.size(); i++) {
            Header2 h = (Header2) lines.elementAt(i);
            if (h.isNamed("BEGIN")) {
                xw.write("<" + h.getValue() + ">\r\n");
            } else if (h.isNamed("END")) {
                xw.write("</" + h.getValue() + ">\r\n");
            } else {
                StringTokenizer tokenizer = new StringTokenizer(h
                        .getField(), ";");
                String name = tokenizer.nextToken();
                String params = "";
                while (tokenizer.hasMoreTokens()) {
                    params = params + " " + tokenizer.nextToken();
                }
                xw.write("<" + name + params + ">");
                xw.writeText(h.getValue().replaceAll("\r\n ", ""));
                xw.write("</" + name + ">\r\n");
            }
        }
        return xw.toString();
    }

    /** The alarms belong to the component just reported; the next one starts without them. */
    private void clearAlarms() {
        alarms = new Vector();
    }

    /**
     * A missing ETag header clears the stored value, so a stale ETag is not kept.
     */
    private void updateEtag() throws SnppException {
        Header2 h = MimeHeaders.findHeader(headers,
                "ETag");
        if (h == null) {
            setEtag("");
        } else {
            setEtag(h.getValue());
        }
    }

    /* static utility methods */
    static void openTag(XmlWriter xw, String prefix, String elementName) {
        openTagAttrs(xw, prefix, elementName, "");
    }

    /**
     * A space is added before the attributes unless they already start with one.
     */
    static void openTagAttrs(XmlWriter xw, String prefix, String elementName,
            String attrs) {
        xw.write("<" + prefix + elementName);
        if (attrs.length() > 0) {
            if (attrs.charAt(0) != ' ') {
                xw.writeChar(' ');
            }
            xw.write(attrs);
        }
        xw.write(">\r\n");
    }

    static void closeTag(XmlWriter xw, String prefix, String elementName) {
        xw.write("</" + prefix + elementName + ">\r\n");
    }

    static void intElement(XmlWriter xw, String prefix, String name, int value) {
        intElementAttrs(xw, prefix, name, value, "");
    }

    static void intElementAttrs(XmlWriter xw, String prefix, String name,
            int value, String attrs) {
        element(xw, prefix, name, "" + value, attrs);
    }

    static void textElement(XmlWriter xw, String prefix, String name,
            String value) {
        element(xw, prefix, name, value, "");
    }

    /**
     * A null or empty value gives a self-closed element; otherwise the value is written as text
     * between the tags.
     */
    static void element(XmlWriter xw, String prefix, String name, String value,
            String attrs) {
        xw.write("<" + prefix + name);
        if (attrs.length() > 0) {
            if (attrs.charAt(0) != ' ') {
                xw.writeChar(' ');
            }
            xw.write(attrs);
        }
        if (value == null || value.length() == 0) {
            xw.write("/>\r\n");
        } else {
            xw.write(">");
            xw.writeText(value);
            xw.write("</" + prefix + name + ">\r\n");
        }
    }

    static void intValue(XmlWriter xw, String name, int value) {
        intValueAttrs(xw, name, value, "");
    }

    static void icalProperty(XmlWriter xw, String name, String value) {
        icalPropertyParams(xw, name, value, "");
    }

    static void intValueAttrs(XmlWriter xw, String name, int value, String params) {
        icalPropertyParams(xw, name, "" + value, params);
    }

    /**
     * Skips null or empty values; otherwise writes NAME[;params]:value and CRLF, so name "X-A",
     * value "1" and params "P=2" give "X-A;P=2:1".
     */
    static void icalPropertyParams(XmlWriter xw, String name, String value,
            String params) {
        if (value == null || value.length() <= 0) {
            return;
        }
        xw.write(name);
        if (params.length() > 0) {
            xw.write(";" + params);
        }
        xw.write(":" + value + "\r\n");
    }

    /**
     * Handles the client's own configuration keys: a query returns the current value, and any
     * other access stores the accessor's value and returns empty. FullRequest joins the sent
     * request with the post data, and FullResponse joins status line, headers and body. Unmatched
     * keys go to the base class.
     */
    @Override
    protected String property(ConfigAccessor accessor) throws SnppException {
        if (accessor.matches("FullRequest")) {
            return Codec.toText(sentRequest)
                    + Codec.toText(getPostData());
        }
        if (accessor.matches("FullResponse")) {
            return super.getStatusLine() + "\r\n"
                    + super.getTransferredHeaders() + "\r\n"
                    + Codec.toText(super.getTransferredData());
        }

        if (accessor.matches("Version")) {
            if (accessor.isQuery()) {
                return calendarVersion;
            }
            calendarVersion = accessor.getValue();
            return "";
        }

        if (accessor.matches("ServerVersion")) {
            if (accessor.isQuery()) {
                return serverVersion;
            }
            serverVersion = accessor.getValue();
            return "";
        }

        if (accessor.matches("ProductId")) {
            if (accessor.isQuery()) {
                return productId;
            }
            productId = accessor.getValue();
            return "";
        }
        
        if (accessor.matches("ServerProductId")) {
            if (accessor.isQuery()) {
                return serverProductId;
            }
            serverProductId = accessor.getValue();
            return "";
        }
        
        if (accessor.matches("DebugTrace")) {
            if (accessor.isQuery()) {
                return debugTrace ? "True" : "False";
            }
            debugTrace = accessor.getBoolValue();
            return "";
        }
        
        if (accessor.matches("AuthScheme")) {
            if (accessor.isQuery()) {
                return "" + super.getAuthMode();
            }
            super.setAuthMode(accessor.getInt());
            return "";
        }
        
        return super.property(accessor);
    }

    /**
     * The listener is set before initialize runs, and any SnppException from initialize is
     * discarded, so construction does not fail.
     */
    public CalDavClient(Object owner, Object appId) {
        super(owner, appId);

        if (owner instanceof CalDavListener) {
            listener = (CalDavListener) owner;
        }
           
        try {
            initialize();
        }
        catch (SnppException se) {};
    }

}
