/*
 * Checks a field value against the type its name suffix implies. The static validator scans
 * constants in declaration order, takes the first suffix that ends the field name and calls
 * iValidator, which turns a null value into false before running that constant's validatorImpl;
 * names with no known suffix fail. fieldName returns the suffix text.
 */
package com.quanelin.zenlalin.sdk.data;

import com.alibaba.fastjson.JSON;
import com.quanelin.zenlalin.sdk.IFieldName;
import com.quanelin.zenlalin.sdk.IValidator;

public enum DataSuffix implements IFieldName, IValidator {

    _S("_s") {
        @Override
        boolean validatorImpl(String filedName, Object filedValue) {
            // all types can transfer to String
            return true;
        }
    },

    _I("_i") {
        @Override
        boolean validatorImpl(String filedName, Object filedValue) {
            try {
                // "42" passes; "4.2" or "3000000000", beyond int range, throws and gives false.
                Integer.parseInt(filedValue.toString());
                return true;
            } catch (NumberFormatException e) {
                return false;
            }
        }
    },

    _L("_l") {
        @Override
        boolean validatorImpl(String filedName, Object filedValue) {
            try {
                // Long range, so "3000000000" passes here.
                Long.parseLong(filedValue.toString());
                return true;
            } catch (NumberFormatException e) {
                return false;
            }
        }
    },

    _D("_d") {
        @Override
        boolean validatorImpl(String filedName, Object filedValue) {
            try {
                // Whatever parseDouble accepts passes, including "1e3" and "NaN".
                Double.parseDouble(filedValue.toString());
                return true;
            } catch (NumberFormatException e) {
                return false;
            }
        }
    },

    _B("_b") {
        @Override
        boolean validatorImpl(String filedName, Object filedValue) {
            String value = filedValue.toString();
            // Case is ignored: "TRUE" passes, "1" and "yes" fail.
            return "true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value);
        }
    },

    _A("_a") {
        @Override
        boolean validatorImpl(String filedName, Object filedValue) {
            // the expected array size is the second-to-last "_" part of the field name
            try {
                // For "items_3_a" the split is [items, 3, a], so 3 is expected and "[1,2,3]"
                // passes; a non-numeric part, too few parts or non-array JSON throws and gives
                // false.
                String[] arr = filedName.split("_");
                int expectedSize = Integer.parseInt(arr[arr.length - 2]);
                int length = JSON.parseArray(filedValue.toString()).size();
                return expectedSize == length;
            } catch (Exception e) {
                return false;
            }
        }

    },

    _DATE("_date") {
        @Override
        boolean validatorImpl(String filedName, Object filedValue) {
            // Any non-null value passes; no date format is checked.
            return true;
        }
    },

    _UNIX("_unix") {
        @Override
        boolean validatorImpl(String filedName, Object filedValue) {
            // Any value that parses as a long passes.
            return _L.validatorImpl(filedName, filedValue);
        }
    },

    _MILLIS("_millis") {
        @Override
        boolean validatorImpl(String filedName, Object filedValue) {
            return _L.validatorImpl(filedName, filedValue);
        }
    },

    _GEO_POINT("_geo_point") {
        @Override
        boolean validatorImpl(String filedName, Object filedValue) {
            // split drops trailing empty parts, so "30.5,120.1" and ",2" pass while "1,2,3" and
            // "1," fail.
            return filedValue.toString().split(",").length == 2;
        }
    };

    private String dataSuffix;

    DataSuffix(String dataSuffix) {
        this.dataSuffix = dataSuffix;
    }

    /**
     * 验证数据结构
     *
     * @param fieldName 字段名称
     * @param fieldValue 字段值
     * @return 验证结果true/false
     */
    public static boolean validator(String fieldName, Object fieldValue) {
        for (DataSuffix dataSuffix : values()) {
            // A null fieldName throws NullPointerException; when two suffixes could end a name,
            // the earlier constant wins.
            if (fieldName.endsWith(dataSuffix.dataSuffix)) {
                return dataSuffix.iValidator(fieldName, fieldValue);
            }
        }
        return false;
    }

    @Override
    public String fieldName() {
        return dataSuffix;
    }

    public final boolean iValidator(String filedName) {
        // Tests the name only; a null name gives false.
        return filedName != null && filedName.endsWith(fieldName());
    }

    @Override
    public final boolean iValidator(String filedName, Object filedValue) {
        return filedValue != null && validatorImpl(filedName, filedValue);
    }

    abstract boolean validatorImpl(String filedName, Object filedValue);
}
