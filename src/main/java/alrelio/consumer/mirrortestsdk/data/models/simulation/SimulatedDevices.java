package alrelio.consumer.mirrortestsdk.data.models.simulation;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import alrelio.consumer.mirrortestsdk.data.AlrelioPref;

public class SimulatedDevices {

    private String device;
    private String model;
    private String brand;
    private String manufacturer;
    private String imei;
    private String serial;
    private String alternateIMEI;
    private String storageCapacity;
    private String ram;
    private String displayName;

    /**
     * Returns a decimal string of exactly length digits with no leading zero. For length 7, min is
     * 1000000 and nextInt(8999999) adds 0..8999998, so the result falls in 1000000..9999998. A
     * length below 1 yields "0".
     */
    private static String generateRandomNumber(int length) {
        if (length < 1) return "0";
        else {
            Random rand = new Random();
            // This is the smallest value with length digits, so the result never drops to fewer
            // digits.
            int min = (int) Math.pow(10, length - 1);
            // This is the exclusive bound handed to nextInt. Added to min, it keeps the largest
            // result one below the all-nines value, so it never rolls over to length + 1 digits.
            int max = 9 * ((int) Math.pow(10, length - 1)) - 1;
            int c = rand.nextInt(max) + min;
            return c + "";
        }
    }

    /**
     * Each device getter follows the same pattern. It first reads a record stored under its own
     * pref key, and builds and stores one only when none exists. The randomly generated IMEI and
     * serial suffixes are therefore chosen once and come back unchanged on later calls with the
     * same prefs.
     */
    public static SimulatedDevices get10orE(AlrelioPref prefs) {
        // A null default means "not stored yet", which is what triggers the build-and-store branch
        // below.
        SimulatedDevices g = prefs.getObject("10orE", SimulatedDevices.class, null);
        if (g == null) {
            g = new SimulatedDevices();
            g.setDevice("E");
            g.setModel("E");
            g.setBrand("10or");
            g.setManufacturer("Huaqin");
            // The fixed prefix plus the 7-digit suffix gives a 15-character IMEI string.
            g.setImei("12345123" + generateRandomNumber(7));
            g.setSerial("10orE" + generateRandomNumber(7));
            g.setAlternateIMEI("12345124" + generateRandomNumber(7));
            g.setStorageCapacity("32GB");
            g.setRam("6GB");
            g.setDisplayName("10or E");
            // This stores the record so the random values below survive later calls. Without it,
            // each call would hand back a different IMEI and serial.
            prefs.putObject("10orE", g);
        }
        return g;
    }

    public static SimulatedDevices getDUAL5(AlrelioPref prefs) {
        SimulatedDevices g = prefs.getObject("DUAL5", SimulatedDevices.class, null);
        if (g == null) {
            g = new SimulatedDevices();
            g.setDevice("E4820");
            g.setModel("E4820");
            g.setBrand("Micromax");
            g.setManufacturer("Micromax");
            g.setImei("12345121" + generateRandomNumber(7));
            g.setSerial("DUAL5" + generateRandomNumber(7));
            g.setAlternateIMEI("12345122" + generateRandomNumber(7));
            g.setStorageCapacity("32GB");
            g.setRam("6GB");
            g.setDisplayName("DUAL 5");
            prefs.putObject("DUAL5", g);
        }
        return g;
    }
    public static SimulatedDevices getGooglePixel3AXL(AlrelioPref prefs) {
        SimulatedDevices g = prefs.getObject("GooglePixel3aXL", SimulatedDevices.class, null);
        if (g == null) {
            g = new SimulatedDevices();
            g.setDevice("bonito");
            g.setModel("Pixel 3a XL");
            g.setBrand("Google");
            g.setManufacturer("Google");
            // This IMEI is a fixed literal, unlike most entries, so it is identical on every
            // install.
            g.setImei("359643091074900");
            g.setSerial("Google" + generateRandomNumber(7));
            // An empty alternate IMEI means this entry carries only one IMEI.
            g.setAlternateIMEI("");
            g.setStorageCapacity("64GB");
            g.setRam("4GB");
            g.setDisplayName("Pixel 3a XL");
            prefs.putObject("GooglePixel3aXL", g);
        }
        return g;
    }

    public static SimulatedDevices getLenovoK8(AlrelioPref prefs) {
        SimulatedDevices g = prefs.getObject("LenovoK8", SimulatedDevices.class, null);
        if (g == null) {
            g = new SimulatedDevices();
            g.setDevice("Lenovo K8 Note");
            g.setModel("Lenovo K8 Note");
            g.setBrand("Lenovo");
            g.setManufacturer("Lenovo");
            g.setImei("12345125" + generateRandomNumber(7));
            g.setSerial("LenovoK8" + generateRandomNumber(7));
            g.setAlternateIMEI("12345126" + generateRandomNumber(7));
            g.setStorageCapacity("32GB");
            g.setRam("6GB");
            g.setDisplayName("Lenovo K8");
            prefs.putObject("LenovoK8", g);
        }
        return g;
    }

    public static SimulatedDevices getMI3(AlrelioPref prefs) {
        SimulatedDevices g = prefs.getObject("MI3", SimulatedDevices.class, null);
        if (g == null) {
            g = new SimulatedDevices();
            g.setDevice("Mi 3");
            g.setModel("Mi 3");
            g.setBrand("Xiaomi");
            g.setManufacturer("Xiaomi");
            g.setImei("12345133" + generateRandomNumber(7));
            g.setSerial("MI3" + generateRandomNumber(7));
            g.setAlternateIMEI("12345134" + generateRandomNumber(7));
            g.setStorageCapacity("32GB");
            g.setRam("6GB");
            g.setDisplayName("MI 3");
            prefs.putObject("MI3", g);
        }
        return g;
    }

    public static SimulatedDevices getMIMAXPRIME(AlrelioPref prefs) {
        SimulatedDevices g = prefs.getObject("MIMAXPRIME", SimulatedDevices.class, null);
        if (g == null) {
            g = new SimulatedDevices();
            g.setDevice("Mi Max Prime");
            g.setModel("Mi Max Prime");
            g.setBrand("Xiaomi");
            g.setManufacturer("Xiaomi");
            g.setImei("12345133" + generateRandomNumber(7));
            g.setSerial("MIMPTest" + generateRandomNumber(7));
            g.setAlternateIMEI("12345134" + generateRandomNumber(7));
            g.setStorageCapacity("64GB");
            g.setRam("6GB");
            g.setDisplayName("MI Max Prime");
            prefs.putObject("MIMAXPRIME", g);
        }
        return g;
    }

    public static SimulatedDevices getMotoG4(AlrelioPref prefs) {
        SimulatedDevices g = prefs.getObject("MotoG4", SimulatedDevices.class, null);
        if (g == null) {
            g = new SimulatedDevices();
            g.setDevice("XT1624");
            g.setModel("XT1624");
            g.setBrand("Motorola");
            g.setManufacturer("Motorola");
            g.setImei("12345133" + generateRandomNumber(7));
            g.setSerial("MI3" + generateRandomNumber(7));
            g.setAlternateIMEI("12345134" + generateRandomNumber(7));
            g.setStorageCapacity("32GB");
            g.setRam("6GB");
            g.setDisplayName("Moto G4");
            prefs.putObject("MotoG4", g);
        }
        return g;
    }

    public static SimulatedDevices getNokia6(AlrelioPref prefs) {
        SimulatedDevices g = prefs.getObject("Nokia6.1", SimulatedDevices.class, null);
        if (g == null) {
            g = new SimulatedDevices();
            g.setDevice("Nokia6.1");
            g.setModel("Nokia 6.1");
            g.setBrand("Nokia");
            g.setManufacturer("Nokia");
            g.setImei("12345125" + generateRandomNumber(7));
            g.setSerial("Nokia" + generateRandomNumber(7));
            g.setAlternateIMEI("12345126" + generateRandomNumber(7));
            g.setStorageCapacity("32GB");
            g.setRam("6GB");
            g.setDisplayName("Nokia 6");
            prefs.putObject("Nokia6.1", g);
        }
        return g;
    }

    public static SimulatedDevices getOP3T(AlrelioPref prefs) {
        SimulatedDevices g = prefs.getObject("OP3T", SimulatedDevices.class, null);
        if (g == null) {
            g = new SimulatedDevices();
            g.setDevice("OnePlus3T");
            g.setModel("OnePlus A3003");
            g.setBrand("OnePlus");
            g.setManufacturer("OnePlus");
            // Unlike the numeric prefixes used elsewhere, this IMEI starts with letters, so it is
            // not all digits.
            g.setImei("OnePlus3T" + generateRandomNumber(7));
            g.setSerial("OnePlus3T" + generateRandomNumber(7));
            g.setAlternateIMEI("OnePlus3T" + generateRandomNumber(7));
            g.setStorageCapacity("64GB");
            g.setRam("6GB");
            g.setDisplayName("OnePlus 3T");
            prefs.putObject("OP3T", g);
        }
        return g;
    }

    public static SimulatedDevices getOP5(AlrelioPref prefs) {
        SimulatedDevices g = prefs.getObject("OP5", SimulatedDevices.class, null);
        if (g == null) {
            g = new SimulatedDevices();
            g.setDevice("OnePlus5");
            g.setModel("OnePlus A5000");
            g.setBrand("OnePlus");
            g.setManufacturer("OnePlus");
            g.setImei("12345125" + generateRandomNumber(7));
            g.setSerial("OnePlus55" + generateRandomNumber(7));
            g.setAlternateIMEI("12345106" + generateRandomNumber(7));
            g.setStorageCapacity("64GB");
            g.setRam("6GB");
            g.setDisplayName("OnePlus 5");
            prefs.putObject("OP5", g);
        }
        return g;
    }

    /**
     * This reads and writes the same "OP5" key as getOP5. Whichever of the two stores a record
     * first decides what both return afterwards, so the fixed IMEIs here only apply when no "OP5"
     * record exists yet.
     */
    public static SimulatedDevices getOP5ValidImei(AlrelioPref prefs) {
        SimulatedDevices g = prefs.getObject("OP5", SimulatedDevices.class, null);
        if (g == null) {
            g = new SimulatedDevices();
            g.setDevice("OnePlus5");
            g.setModel("OnePlus A5000");
            g.setBrand("OnePlus");
            g.setManufacturer("OnePlus");
            // The IMEI and the alternate IMEI are fixed literals, so only the serial differs
            // between installs.
            g.setImei("866790030005515");
            g.setSerial("OnePlus55" + generateRandomNumber(7));
            g.setAlternateIMEI("866790030005516");
            g.setStorageCapacity("64GB");
            g.setRam("6GB");
            g.setDisplayName("OnePlus 5");
            prefs.putObject("OP5", g);
        }
        return g;
    }


    public static SimulatedDevices getOP6(AlrelioPref prefs) {
        SimulatedDevices g = prefs.getObject("OP6", SimulatedDevices.class, null);
        if (g == null) {
            g = new SimulatedDevices();
            g.setDevice("OnePlus6");
            g.setModel("OnePlus A6000");
            g.setBrand("OnePlus");
            g.setManufacturer("OnePlus");
            g.setImei("12345125" + generateRandomNumber(7));
            g.setSerial("OnePlus6" + generateRandomNumber(7));
            g.setAlternateIMEI("12345106" + generateRandomNumber(7));
            g.setStorageCapacity("64GB");
            g.setRam("6GB");
            g.setDisplayName("OnePlus 6");
            prefs.putObject("OP6", g);
        }
        return g;
    }
    public static SimulatedDevices getOP6T(AlrelioPref prefs) {
        SimulatedDevices g = prefs.getObject("OP6T", SimulatedDevices.class, null);
        if (g == null) {
            g = new SimulatedDevices();
            g.setDevice("OnePlus6T");
            g.setModel("ONEPLUS A6010");
            g.setBrand("OnePlus");
            g.setManufacturer("OnePlus");
            g.setImei("12345125" + generateRandomNumber(7));
            g.setSerial("OnePlus6" + generateRandomNumber(7));
            g.setAlternateIMEI("12345106" + generateRandomNumber(7));
            g.setStorageCapacity("64GB");
            g.setRam("6GB");
            g.setDisplayName("OnePlus 6T");
            prefs.putObject("OP6T", g);
        }
        return g;
    }

    /**
     * This shares the "OP6" key with getOP6. A record already stored by either one is returned as
     * is, and the fixed IMEIs below only take effect when nothing is stored under "OP6" yet.
     */
    public static SimulatedDevices getOP6ValidImei(AlrelioPref prefs) {
        SimulatedDevices g = prefs.getObject("OP6", SimulatedDevices.class, null);
        if (g == null) {
            g = new SimulatedDevices();
            g.setDevice("OnePlus6");
            g.setModel("OnePlus A6000");
            g.setBrand("OnePlus");
            g.setManufacturer("OnePlus");
            // Both IMEIs are fixed literals, and only the serial suffix is random.
            g.setImei("868263030780071");
            g.setSerial("OnePlus6" + generateRandomNumber(7));
            g.setAlternateIMEI("866265030413092");
            g.setStorageCapacity("64GB");
            g.setRam("6GB");
            g.setDisplayName("OnePlus 6");
            prefs.putObject("OP6", g);
        }
        return g;
    }

    public static SimulatedDevices getOP7(AlrelioPref prefs) {
        SimulatedDevices g = prefs.getObject("OP7", SimulatedDevices.class, null);
        if (g == null) {
            g = new SimulatedDevices();
            g.setDevice("SS8857");
            g.setModel("SS8857");
            g.setBrand("KEPLER");
            g.setManufacturer("KEPLER");
            g.setImei("12345125" + generateRandomNumber(7));
            g.setSerial("OnePlus7" + generateRandomNumber(7));
            g.setAlternateIMEI("12345106" + generateRandomNumber(7));
            g.setStorageCapacity("128GB");
            g.setRam("8GB");
            g.setDisplayName("OnePlus 7");
            prefs.putObject("OP7", g);
        }
        return g;
    }

    public static SimulatedDevices getOP7Pro(AlrelioPref prefs) {
        SimulatedDevices g = prefs.getObject("OP7Pro", SimulatedDevices.class, null);
        if (g == null) {
            g = new SimulatedDevices();
            g.setDevice("SS8821");
            g.setModel("SS8821");
            g.setBrand("KEPLER");
            g.setManufacturer("KEPLER");
            g.setImei("12345125" + generateRandomNumber(7));
            g.setSerial("OnePlus7Pro" + generateRandomNumber(7));
            g.setAlternateIMEI("12345106" + generateRandomNumber(7));
            g.setStorageCapacity("128GB");
            g.setRam("6GB");
            g.setDisplayName("OnePlus 7 Pro");
            prefs.putObject("OP7Pro", g);
        }
        return g;
    }


    public static SimulatedDevices getOppoF9Pro(AlrelioPref prefs) {
        SimulatedDevices g = prefs.getObject("OppoF9Pro", SimulatedDevices.class, null);
        if (g == null) {
            g = new SimulatedDevices();
            g.setDevice("OppoF9Pro");
            g.setModel("F9 Pro");
            g.setBrand("Oppo");
            g.setManufacturer("Oppo");
            g.setImei("12345133" + generateRandomNumber(7));
            g.setSerial("F9Pro" + generateRandomNumber(7));
            g.setAlternateIMEI("12345134" + generateRandomNumber(7));
            g.setStorageCapacity("32GB");
            g.setRam("6GB");
            g.setDisplayName("Oppo F9 Pro");
            prefs.putObject("OppoF9Pro", g);
        }
        return g;
    }

    public static SimulatedDevices getRedmi5(AlrelioPref prefs) {
        SimulatedDevices g = prefs.getObject("Redmi5", SimulatedDevices.class, null);
        if (g == null) {
            g = new SimulatedDevices();
            g.setDevice("Redmi5");
            g.setModel("Redmi 5");
            g.setBrand("Redmi");
            g.setManufacturer("Redmi");
            g.setImei("12345125" + generateRandomNumber(7));
            g.setSerial("Redmi5" + generateRandomNumber(7));
            g.setAlternateIMEI("12345106" + generateRandomNumber(7));
            g.setStorageCapacity("32GB");
            g.setRam("8GB");
            g.setDisplayName("Redmi 5");
            prefs.putObject("Redmi5", g);
        }
        return g;
    }

    public static SimulatedDevices getRedmiNote4(AlrelioPref prefs) {
        SimulatedDevices g = prefs.getObject("REDMINOTE4", SimulatedDevices.class, null);
        if (g == null) {
            g = new SimulatedDevices();
            g.setDevice("Redmi Note 4");
            g.setModel("Redmi Note 4");
            g.setBrand("Xiaomi");
            g.setManufacturer("Xiaomi");
            g.setImei("12345131" + generateRandomNumber(7));
            g.setSerial("REDMINOTE4" + generateRandomNumber(7));
            g.setAlternateIMEI("12345132" + generateRandomNumber(7));
            g.setStorageCapacity("32GB");
            g.setRam("6GB");
            g.setDisplayName("Redmi Note 4");
            prefs.putObject("REDMINOTE4", g);
        }
        return g;
    }

    public static SimulatedDevices getSamsungGalaxyS4(AlrelioPref prefs) {
        SimulatedDevices g = prefs.getObject("Samsung_galaxy_s", SimulatedDevices.class, null);
        if (g == null) {
            g = new SimulatedDevices();
            g.setDevice("jflteMetroPCS");
            g.setModel("SGH-M919N");
            g.setBrand("Samsung");
            g.setManufacturer("Samsung");
            g.setImei("12345125" + generateRandomNumber(7));
            g.setSerial("SamsungGalaxys4" + generateRandomNumber(7));
            g.setAlternateIMEI("12345106" + generateRandomNumber(7));
            g.setStorageCapacity("128GB");
            g.setRam("6GB");
            g.setDisplayName("Samsung Galaxy s4");
            prefs.putObject("Samsung_galaxy_s", g);
        }
        return g;
    }

    public static SimulatedDevices getSamsungGalaxyS9Plus(AlrelioPref prefs) {
        SimulatedDevices g = prefs.getObject("SamsungGalaxyS9+", SimulatedDevices.class, null);
        if (g == null) {
            g = new SimulatedDevices();
            g.setDevice("SamsungGalaxyS9");
            g.setModel("Galaxy S9+");
            g.setBrand("Samsung");
            g.setManufacturer("Samsung");
            g.setImei("12345133" + generateRandomNumber(7));
            g.setSerial("SamsungGalaxyS9" + generateRandomNumber(7));
            g.setAlternateIMEI("12345134" + generateRandomNumber(7));
            g.setStorageCapacity("32GB");
            g.setRam("6GB");
            g.setDisplayName("Samsung Galaxy S9+");
            prefs.putObject("SamsungGalaxyS9+", g);
        }
        return g;
    }

    /**
     * Builds the list in a fixed order, and each getter creates and persists its entry on first
     * use. Calling it also fixes the random values of every entry in prefs. getOP3T and getRedmi5
     * each read and store only under their own keys.
     */
    public static List<SimulatedDevices> getSimulatedDevices(AlrelioPref prefs) {
        List<SimulatedDevices> deviceList = new ArrayList<>();
        deviceList.add(getOP7Pro(prefs));
        deviceList.add(getOP7(prefs));
        deviceList.add(getOP6T(prefs));
        deviceList.add(getOP6(prefs));
        deviceList.add(getOP5(prefs));
        deviceList.add(getOP3T(prefs));
        deviceList.add(getDUAL5(prefs));
        deviceList.add(get10orE(prefs));
        deviceList.add(getLenovoK8(prefs));
        deviceList.add(getMIMAXPRIME(prefs));
        deviceList.add(getMotoG4(prefs));
        deviceList.add(getRedmiNote4(prefs));
        deviceList.add(getMI3(prefs));
        deviceList.add(getRedmi5(prefs));
        deviceList.add(getSamsungGalaxyS4(prefs));
        deviceList.add(getXiaomiRedmi6Pro(prefs));
        deviceList.add(getVivoV1(prefs));
        deviceList.add(getSamsungGalaxyS9Plus(prefs));
        deviceList.add(getOppoF9Pro(prefs));
        deviceList.add(getGooglePixel3AXL(prefs));
        return deviceList;
    }

    public static SimulatedDevices getVivoV1(AlrelioPref prefs) {
        SimulatedDevices g = prefs.getObject("VivoV1", SimulatedDevices.class, null);
        if (g == null) {
            g = new SimulatedDevices();
            g.setDevice("VivoV1");
            g.setModel("V1");
            g.setBrand("Vivo");
            g.setManufacturer("Vivo");
            g.setImei("12345133" + generateRandomNumber(7));
            g.setSerial("VivoV1" + generateRandomNumber(7));
            g.setAlternateIMEI("12345134" + generateRandomNumber(7));
            g.setStorageCapacity("32GB");
            g.setRam("6GB");
            g.setDisplayName("Vivo V1");
            prefs.putObject("VivoV1", g);
        }
        return g;
    }

    public static SimulatedDevices getXiaomiRedmi6Pro(AlrelioPref prefs) {
        SimulatedDevices g = prefs.getObject("XiaomiRedmi6Pro", SimulatedDevices.class, null);
        if (g == null) {
            g = new SimulatedDevices();
            g.setDevice("Redmi 6 Pro");
            g.setModel("Redmi 6 Pro");
            g.setBrand("Xiaomi");
            g.setManufacturer("Xiaomi");
            g.setImei("12345133" + generateRandomNumber(7));
            g.setSerial("Redmi6" + generateRandomNumber(7));
            g.setAlternateIMEI("12345134" + generateRandomNumber(7));
            g.setStorageCapacity("64GB");
            g.setRam("6GB");
            g.setDisplayName("Redmi 6 Pro");
            prefs.putObject("XiaomiRedmi6Pro", g);
        }
        return g;
    }

    /**
     * Plain accessors follow. The fields are left as set, and a field that was never set stays
     * null.
     */
    public String getAlternateIMEI() {
        return alternateIMEI;
    }

    public String getBrand() {
        return brand;
    }

    public String getDevice() {
        return device;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getImei() {
        return imei;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModel() {
        return model;
    }

    public String getRam() {
        return ram;
    }

    public String getSerial() {
        return serial;
    }

    public String getStorageCapacity() {
        return storageCapacity;
    }

    public void setAlternateIMEI(String alternateIMEI) {
        this.alternateIMEI = alternateIMEI;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setRam(String ram) {
        this.ram = ram;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setStorageCapacity(String storageCapacity) {
        this.storageCapacity = storageCapacity;
    }

    /**
     * Returns the display name, so lists or adapters that render this object through toString show
     * that name. It is null if the display name was never set.
     */
    @Override
    public String toString() {
        return getDisplayName();
    }
}
