/*
 * Downloads XML from a given URL and turns its repeated records into lists of bean objects. Each
 * public write method opens an HttpURLConnection and parses the body with a DOM builder from
 * newDocumentBuilderFactory. It then walks every element of one tag name (COUNTRY, TROPHY, MATCH
 * or SCHEDULE) and copies the text of named children into setters through getElementValue, so a
 * missing child becomes an empty string. Any failure is printed and the method returns whatever
 * records it added before the failure, so callers always receive a list, possibly empty, and never
 * null. The methods keep no state between calls.
 */
package com.altarix.livecricketscoreandschedule;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class Location_Dataparsing {

    /**
     * Returns the text of the element's first child when that child is character data (text or
     * CDATA), and the empty string otherwise. A null element, as when the tag is absent, throws
     * inside the try and is also turned into the empty string. Only the first child is read, so in
     * text split by a comment or nested element only the part before it is returned.
     */
    private static String getCharacterDataFromElement(Element e) {
        try {
            Node child = e.getFirstChild();
            if (child instanceof CharacterData) {
                CharacterData cd = (CharacterData) child;
                return cd.getData();
            }
        } catch (Exception ex) {
        }
        return "";
    }

    /**
     * Treats null or the empty string as 0, so "2.5" gives 2.5f and "" gives 0. Any other text
     * that is not a float makes Float.parseFloat throw NumberFormatException to the caller.
     */
    protected float getFloat(String value) {
        if (value != null && !value.equals(""))
            return Float.parseFloat(value);
        else
            return 0;
    }

    /**
     * Reads the text of the first descendant of parent named label, searching at any depth rather
     * than only direct children. When none exists, item(0) is null and getCharacterDataFromElement
     * turns that into "", so every setter below receives a non-null string.
     */
    protected static String getElementValue(Element parent, String label) {
        return getCharacterDataFromElement((Element) parent
                .getElementsByTagName(label).item(0));
    }

    // Builds a factory that refuses DOCTYPE declarations where the parser
    // supports it, so remote XML cannot pull in external entities.
    private static DocumentBuilderFactory newDocumentBuilderFactory() {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try {
            // Parsers without this feature throw ParserConfigurationException, which is ignored,
            // so the factory is still returned with only the entity-expansion setting below.
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
        }
        dbf.setExpandEntityReferences(false);
        return dbf;
    }

    /**
     * Each COUNTRY element becomes one BeanCountry holding its id, name, nickname and display
     * order, all as strings, in document order.
     */
    public static ArrayList<BeanCountry> writeCountry(String urlForService) {
        ArrayList<BeanCountry> map = new ArrayList<BeanCountry>();

        URL url = null;
        HttpURLConnection ucon = null;
        InputStream is = null;

        try {
            url = new URL(urlForService);
            ucon = (HttpURLConnection) url.openConnection();
            // The request is sent here, and getInputStream below throws on an error response,
            // which jumps to the catch with the list still empty.
            ucon.connect();
            DocumentBuilderFactory dbf = newDocumentBuilderFactory();
            DocumentBuilder builder = dbf.newDocumentBuilder();
            is = ucon.getInputStream();
            // The whole body is read into memory as a DOM before any record is built, and
            // malformed XML throws here, so no partial list is produced from a bad document.
            Document dom = builder.parse(new InputSource(is));
            NodeList node = dom.getElementsByTagName("COUNTRY");
            for (int i = 0; i < node.getLength(); i++) {
                Element element = (Element) node.item(i);
                BeanCountry addlist = new BeanCountry();
                addlist.setTEAM_Id(Location_Dataparsing.getElementValue(
                        element, "TEAM_Id"));
                addlist.setTEAM_Name(Location_Dataparsing.getElementValue(
                        element, "TEAM_Name"));
                addlist.setTEAM_NickName(Location_Dataparsing.getElementValue(
                        element, "TEAM_NickName"));
                addlist.setTEAM_DisplayOrder(Location_Dataparsing
                        .getElementValue(element, "TEAM_DisplayOrder"));
                // The list is created before the try, so if a later record throws, the records
                // already added are still returned.
                map.add(addlist);
            }
        } catch (Exception e) {
            // Errors are only printed, so the caller sees a failed download the same way as a feed
            // with no records.
            e.printStackTrace();
        } finally {
            // The stream stays null when no response body was opened, as on an HTTP error, and
            // the connection is still released. A connection never opened throws and is printed.
            try {
                if (is != null)
                    is.close();
                ucon.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return map;
    }

    /**
     * Follows the same flow as writeCountry for TROPHY elements and fills id, title, host country,
     * start date and duration strings. MainActivity calls it from a background task and shows the
     * result.
     */
    public static ArrayList<BeanTrophy> writeTrophy(String urlForService) {
        ArrayList<BeanTrophy> map = new ArrayList<BeanTrophy>();

        URL url = null;
        HttpURLConnection ucon = null;
        InputStream is = null;

        try {

            // Prints the requested URL to standard output before connecting, which on Android goes
            // to the system log.
            System.out.println("urlForService: " + urlForService);

            url = new URL(urlForService);

            ucon = (HttpURLConnection) url.openConnection();
            ucon.connect();
            DocumentBuilderFactory dbf = newDocumentBuilderFactory();
            DocumentBuilder builder = dbf.newDocumentBuilder();
            is = ucon.getInputStream();
            Document dom = builder.parse(new InputSource(is));
            NodeList node = dom.getElementsByTagName("TROPHY");
            for (int i = 0; i < node.getLength(); i++) {
                Element element = (Element) node.item(i);
                BeanTrophy addlist = new BeanTrophy();
                addlist.setId(Location_Dataparsing.getElementValue(element,
                        "TROPHY_Id"));
                addlist.setTitle(Location_Dataparsing.getElementValue(element,
                        "TROPHY_Title"));
                addlist.setCountry(Location_Dataparsing.getElementValue(
                        element, "TROPHY_InCountry"));

                addlist.setStarton(Location_Dataparsing.getElementValue(
                        element, "TROPHY_StartOn"));
                addlist.setDuration(Location_Dataparsing.getElementValue(
                        element, "TROPHY_Duration"));
                map.add(addlist);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null)
                    is.close();
                ucon.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return map;
    }

    /**
     * Builds one BeanMatchList per MATCH element from the team, schedule and trophy child tags.
     */
    public static ArrayList<BeanMatchList> writeMatch(String urlForService) {
        ArrayList<BeanMatchList> map = new ArrayList<BeanMatchList>();

        URL url = null;
        HttpURLConnection ucon = null;
        InputStream is = null;

        try {
            url = new URL(urlForService);
            ucon = (HttpURLConnection) url.openConnection();
            ucon.connect();
            DocumentBuilderFactory dbf = newDocumentBuilderFactory();
            DocumentBuilder builder = dbf.newDocumentBuilder();
            is = ucon.getInputStream();
            Document dom = builder.parse(new InputSource(is));
            NodeList node = dom.getElementsByTagName("MATCH");
            for (int i = 0; i < node.getLength(); i++) {
                Element element = (Element) node.item(i);
                BeanMatchList addlist = new BeanMatchList();
                addlist.setTeamId1(Location_Dataparsing.getElementValue(
                        element, "TEAM_Name_1"));
                addlist.setTeamId2(Location_Dataparsing.getElementValue(
                        element, "TEAM_Name_2"));

                addlist.setScheduleId(Location_Dataparsing.getElementValue(
                        element, "SCHEDULE_Id"));
                addlist.setTrophyId(Location_Dataparsing.getElementValue(
                        element, "TROPHY_Id"));
                addlist.setScheduleTitle(Location_Dataparsing
                        .getElementValue(element, "SCHEDULE_Title"));
                addlist.setScheduleDate(Location_Dataparsing.getElementValue(
                        element, "SCHEDULE_DATE"));
                addlist.setTeamId1(Location_Dataparsing.getElementValue(
                        element, "TEAM_Id_1"));
                addlist.setTeamId2(Location_Dataparsing.getElementValue(
                        element, "TEAM_Id_2"));
                addlist.setSchedulePlace(Location_Dataparsing.getElementValue(
                        element, "SCHEDULE_Place"));

                addlist.setScheduleGameType(Location_Dataparsing
                        .getElementValue(element, "SCHEDULE_GAME_Type"));
                addlist.setNickName1(Location_Dataparsing.getElementValue(
                        element, "TEAM_NickName_1"));
                addlist.setNickName2(Location_Dataparsing.getElementValue(
                        element, "TEAM_NickName_2"));
                // parseBoolean yields true only for "true" in any letter case, so "1", "yes" or an
                // absent tag (the empty string) all give false.
                addlist.setSCHEDULE_DAYNIGHT(Boolean
                        .parseBoolean(Location_Dataparsing.getElementValue(
                                element, "SCHEDULE_DAYNIGHT")));
                addlist.setSCHEDULE_DayBefore(Boolean
                        .parseBoolean(Location_Dataparsing.getElementValue(
                                element, "SCHEDULE_DayBefore")));

                map.add(addlist);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null)
                    is.close();
                ucon.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return map;
    }

    /**
     * Reads SCHEDULE elements into BeanCountryMatch objects with the same fields as writeMatch,
     * plus the trophy title and host country carried on each schedule.
     */
    public static ArrayList<BeanCountryMatch> writeCountryMatch(
            String urlForService) {
        ArrayList<BeanCountryMatch> map = new ArrayList<BeanCountryMatch>();

        URL url = null;
        HttpURLConnection ucon = null;
        InputStream is = null;

        try {
            url = new URL(urlForService);
            ucon = (HttpURLConnection) url.openConnection();
            ucon.connect();
            DocumentBuilderFactory dbf = newDocumentBuilderFactory();
            DocumentBuilder builder = dbf.newDocumentBuilder();
            is = ucon.getInputStream();
            Document dom = builder.parse(new InputSource(is));
            // Only SCHEDULE elements are read here, whereas writeMatch reads MATCH, so a feed that
            // uses the other tag yields an empty list.
            NodeList node = dom.getElementsByTagName("SCHEDULE");
            for (int i = 0; i < node.getLength(); i++) {
                Element element = (Element) node.item(i);
                BeanCountryMatch addlist = new BeanCountryMatch();
                addlist.setTeamId1(Location_Dataparsing.getElementValue(
                        element, "TEAM_Name_1"));
                addlist.setTeamId2(Location_Dataparsing.getElementValue(
                        element, "TEAM_Name_2"));

                addlist.setScheduleId(Location_Dataparsing.getElementValue(
                        element, "SCHEDULE_Id"));
                addlist.setTrophyId(Location_Dataparsing.getElementValue(
                        element, "TROPHY_Id"));
                addlist.setScheduleTitle(Location_Dataparsing
                        .getElementValue(element, "SCHEDULE_Title"));
                addlist.setScheduleDate(Location_Dataparsing.getElementValue(
                        element, "SCHEDULE_DATE"));
                addlist.setTeamId1(Location_Dataparsing.getElementValue(
                        element, "TEAM_Id_1"));
                addlist.setTeamId2(Location_Dataparsing.getElementValue(
                        element, "TEAM_Id_2"));
                addlist.setSchedulePlace(Location_Dataparsing.getElementValue(
                        element, "SCHEDULE_Place"));

                addlist.setScheduleGameType(Location_Dataparsing
                        .getElementValue(element, "SCHEDULE_GAME_Type"));
                addlist.setNickName1(Location_Dataparsing.getElementValue(
                        element, "TEAM_NickName_1"));
                addlist.setNickName2(Location_Dataparsing.getElementValue(
                        element, "TEAM_NickName_2"));
                // These two extra fields come from tags inside each schedule element, so a
                // schedule without them gets empty strings.
                addlist.setTROPHY_Title(Location_Dataparsing.getElementValue(
                        element, "TROPHY_Title"));
                addlist.setTROPHY_InCountry(Location_Dataparsing
                        .getElementValue(element, "TROPHY_InCountry"));
                addlist.setSCHEDULE_DAYNIGHT(Boolean
                        .parseBoolean(Location_Dataparsing.getElementValue(
                                element, "SCHEDULE_DAYNIGHT")));
                addlist.setSCHEDULE_DayBefore(Boolean
                        .parseBoolean(Location_Dataparsing.getElementValue(
                                element, "SCHEDULE_DayBefore")));

                map.add(addlist);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null)
                    is.close();
                ucon.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return map;
    }
}
