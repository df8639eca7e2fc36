package cl.drarenia.baytex.api.utils;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Utilities {

    /**
     * @param text Texto a revisar
     * @return true si el texto es un numero entero que Integer.parseInt puede leer
     */
    public static boolean isNumber(String text) {
        // Null, blank, decimals and values outside int range (such as "2147483648") all give
        // false. A leading sign such as "+5" gives true.
        try {
            Integer.parseInt(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Envia un broadcast con la accion y los extras entregados
     * @param action Accion del Intent
     * @param extra  Extras del Intent
     */
    public static void sendBroadcast(String action, Bundle extra) {
        // GlobalContext must be set first, or get() throws IllegalStateException.
        Intent intent = new Intent(action);
        intent.putExtras(extra);
        GlobalContext.get().sendBroadcast(intent);
    }

    /**
     * @param packageName Nombre del paquete instalado
     * @return versionName del paquete
     * @throws PackageManager.NameNotFoundException si el paquete no esta instalado
     */
    public static String getVersionApp(String packageName) throws PackageManager.NameNotFoundException {
        // Flags 0 ask only for the basic package info, which includes versionName.
        return GlobalContext.get().getPackageManager().getPackageInfo(packageName, 0).versionName;
    }
}
