/*
 * Stand-in for the RFC library (not available here): repository metadata, functions, parameter
 * lists and tables that hold values. There is no RFC gateway here: a client's connect fails with
 * JCO.Exception.
 */
package com.sap.mw.jco;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JCO {

    /** Field type of a table parameter (0 is CHAR). */
    private static final int TYPE_TABLE = 99;
    /** Parameter flag of an import parameter. */
    private static final int IMPORT = 1;

    private static int traceLevel;

    /** Sets the library's trace level for the whole process. */
    public static void setTraceLevel(int level) {
        traceLevel = level;
    }

    /** A client for the program registered as gwRegId at the gateway gwHost:gwPort. */
    public static Client createClient(String gwHost, String gwPort, String gwRegId) {
        return new Client(gwHost, gwPort, gwRegId);
    }

    /** The library's failure. */
    public static class Exception extends RuntimeException {
        public Exception(String message) {
            super(message);
        }
    }

    /** The description of a function's parameters or of a structure's fields, in order. */
    public static class MetaData {
        private final String name;
        private final List<Field> fields = new ArrayList<>();

        public MetaData(String name) {
            this.name = name;
        }

        /** Adds a field with one-byte and two-byte lengths, offset, decimals, default, description,
         *  flags (1: import), the metadata name of a table's rows and extended metadata. */
        public void addInfo(String name, int type, int length, int unicodeLength, int offset, int decimals,
                String defaultValue, String description, int flags, String tabMetaName, Object extended) {
            fields.add(new Field(name, type, flags, tabMetaName));
        }

        /** Adds a field with its length, offset, decimals, flags (1: import) and the metadata name of
         *  a table's rows. */
        public void addInfo(String name, int type, int length, int offset, int decimals, int flags, String tabMetaName) {
            fields.add(new Field(name, type, flags, tabMetaName));
        }

        /** Adds a structure field with its length, offset and decimals. */
        public void addInfo(String name, int type, int length, int offset, int decimals) {
            fields.add(new Field(name, type, 0, null));
        }
    }

    private static class Field {
        final String name;
        final int type;
        final int flags;
        final String tabMetaName;

        Field(String name, int type, int flags, String tabMetaName) {
            this.name = name;
            this.type = type;
            this.flags = flags;
            this.tabMetaName = tabMetaName;
        }
    }

    /** A repository that holds the metadata added to it. */
    public static class BasicRepository implements IRepository {
        private final String name;
        private final Map<String, MetaData> functions = new HashMap<>();
        private final Map<String, MetaData> structures = new HashMap<>();

        public BasicRepository(String name) {
            this.name = name;
        }

        public void addFunctionInterfaceToCache(MetaData function) {
            functions.put(function.name, function);
        }

        public void addStructureDefinitionToCache(MetaData structure) {
            structures.put(structure.name, structure);
        }

        public FunctionTemplate getFunctionTemplate(String function) {
            MetaData meta = functions.get(function);
            if (meta == null) {
                throw new Exception("function " + function + " not in repository " + name);
            }
            return new FunctionTemplate(this, meta);
        }

        MetaData structure(String structure) {
            MetaData meta = structures.get(structure);
            if (meta == null) {
                throw new Exception("structure " + structure + " not in repository " + name);
            }
            return meta;
        }
    }

    /** A function's interface, from which new function instances are made. */
    public static class FunctionTemplate {
        private final BasicRepository repository;
        private final MetaData meta;

        FunctionTemplate(BasicRepository repository, MetaData meta) {
            this.repository = repository;
            this.meta = meta;
        }

        /** A new function with empty parameters and tables. */
        public Function getFunction() {
            ParameterList imports = new ParameterList();
            ParameterList tables = new ParameterList();
            for (Field f : meta.fields) {
                if (f.type == TYPE_TABLE) {
                    tables.values.put(f.name, new Table(repository.structure(f.tabMetaName)));
                } else if ((f.flags & IMPORT) != 0) {
                    imports.values.put(f.name, null);
                }
            }
            return new Function(meta.name, imports, tables);
        }
    }

    public static class Function {
        private final String name;
        private final ParameterList imports;
        private final ParameterList tables;

        Function(String name, ParameterList imports, ParameterList tables) {
            this.name = name;
            this.imports = imports;
            this.tables = tables;
        }

        public String getName() {
            return name;
        }

        public ParameterList getImportParameterList() {
            return imports;
        }

        public ParameterList getTableParameterList() {
            return tables;
        }
    }

    /** Named parameters holding values; a table parameter holds a Table. */
    public static class ParameterList {
        private final Map<String, Object> values = new LinkedHashMap<>();

        public void setValue(String value, String name) {
            if (!values.containsKey(name) || values.get(name) instanceof Table) {
                throw new Exception("no field " + name);
            }
            values.put(name, value);
        }

        public Table getTable(String name) {
            if (!(values.get(name) instanceof Table)) {
                throw new Exception("no table " + name);
            }
            return (Table) values.get(name);
        }
    }

    /** Rows of a structure's fields; setValue writes the row appended last. */
    public static class Table {
        private final MetaData structure;
        private final List<Map<String, String>> rows = new ArrayList<>();

        Table(MetaData structure) {
            this.structure = structure;
        }

        public void appendRow() {
            Map<String, String> row = new LinkedHashMap<>();
            for (Field f : structure.fields) {
                row.put(f.name, null);
            }
            rows.add(row);
        }

        public void setValue(String value, String name) {
            if (rows.isEmpty()) {
                throw new Exception("table " + structure.name + " has no row");
            }
            Map<String, String> row = rows.get(rows.size() - 1);
            if (!row.containsKey(name)) {
                throw new Exception("no field " + name + " in " + structure.name);
            }
            row.put(name, value);
        }
    }

    /** A client of a program registered at an RFC gateway; none can be reached here. */
    public static class Client {
        private final String gwHost;
        private final String gwPort;
        private final String gwRegId;
        private boolean trace;

        Client(String gwHost, String gwPort, String gwRegId) {
            this.gwHost = gwHost;
            this.gwPort = gwPort;
            this.gwRegId = gwRegId;
        }

        public void setTrace(boolean trace) {
            this.trace = trace;
        }

        /** Fails: there is no RFC gateway here. */
        public void connect() {
            throw new Exception("no RFC gateway at " + gwHost + ":" + gwPort + " for " + gwRegId);
        }

        /** Fails: the client is never connected. */
        public void execute(Function function) {
            throw new Exception("not connected: " + function.getName() + " not executed");
        }

        public void disconnect() {
        }
    }
}
