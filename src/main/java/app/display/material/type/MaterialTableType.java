/*
 * Names the material value tables and gives each a fixed integer code from 1 to 17; getCode
 * returns the code compared with the material type of value rows.
 */
package app.display.material.type;

public enum MaterialTableType {

    物料初始值(1), 物料加料(2), 温热正常冰加料累计(3), 常温不加料累计(4),
    常温加料累计(5), 少冰不加料累计(6), 少冰加料累计(7), 去冰不加料累计(8),
    去冰加料累计(9), 温热嚼冰正常冰_不加料累计表(10),
    温热嚼冰正常冰_加料累计表(11), 常温_不加料累计表(12), 常温_加料累计表(13), 少冰_不加料累计表(14),
    少冰_加料累计表(15), 去冰_不加料累计表(16), 去冰_加料累计表(17);
    private Integer code;

    private MaterialTableType(Integer c) {
        this.code = c;
    }

    public Integer getCode() {
        return code;
    }
}
