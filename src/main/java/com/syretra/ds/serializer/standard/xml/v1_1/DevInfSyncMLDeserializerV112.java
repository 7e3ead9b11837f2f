/*
 * Builds a DevInf object from a SyncMLEventReader stream holding a device-information document:
 * DevInf_1_1_2 when VerDTD is 1.0 or 1.1, and DefInf_1_2 when it is 1.2. deserialize walks the
 * top-level children in one fixed order and hands each nested block (DataStore, CTCap, Ext) to a
 * private reader method. Each of those methods consumes its block's children until
 * nextStartElement returns null at the block's end. Because all of them share one event stream,
 * each must leave it just past its own element, so that the caller's next nextStartElement sees
 * the following sibling. Optional elements are tested by name, while a missing or out-of-place
 * required element raises ProtocolException, which deserialize wraps in SyncMLException.
 */
package com.syretra.ds.serializer.standard.xml.v1_1;

import com.syretra.ds.api.SyncMLException;
import com.syretra.ds.api.io.SyncMLDeserializerRegestry;
import com.syretra.ds.api.io.SyncMLEventReader;
import com.syretra.ds.api.io.SyncMLStartElement;
import com.syretra.ds.protocol.ProtocolException;
import com.syretra.ds.protocol.devinf.DSMem;
import com.syretra.ds.protocol.devinf.DevInf;
import com.syretra.ds.protocol.devinf.Ext;
import com.syretra.ds.protocol.devinf.FilterCap;
import com.syretra.ds.protocol.devinf.FilterRx;
import com.syretra.ds.protocol.devinf.PropParam;
import com.syretra.ds.protocol.devinf.Property;
import com.syretra.ds.protocol.devinf.Rx;
import com.syretra.ds.protocol.devinf.SyncCap;
import com.syretra.ds.protocol.devinf.Tx;
import com.syretra.ds.protocol.devinf.v112.CTCap_1_1_2;
import com.syretra.ds.protocol.devinf.v112.CTTypeGroup;
import com.syretra.ds.protocol.devinf.v112.DataStore_1_1_2;
import com.syretra.ds.protocol.devinf.v112.DevInf_1_1_2;
import com.syretra.ds.protocol.devinf.v112.ParamNameGroup;
import com.syretra.ds.protocol.devinf.v112.PropNameGroup;
import com.syretra.ds.protocol.devinf.v12.CTCap_1_2;
import com.syretra.ds.protocol.devinf.v12.DataStore_1_2;
import com.syretra.ds.protocol.devinf.v12.DefInf_1_2;
import com.syretra.ds.serializer.standard.xml.AbstractSyncMLDeserializer;

/**
 * Declares no fields of its own; all parsing state lives in the reader passed to deserialize and
 * in local variables, and the registry is only handed to the superclass.
 */
public class DevInfSyncMLDeserializerV112 extends AbstractSyncMLDeserializer {
  public DevInfSyncMLDeserializerV112(SyncMLDeserializerRegestry reg) {
    super(reg);
  }

  /**
   * Expects the reader to be positioned before the DevInf start tag. The VerDTD value decides both
   * the DevInf class and which readDataStore overload parses each DataStore.
   */
  public Object deserialize(SyncMLEventReader reader) throws SyncMLException {
    DevInf devInf = null;
    try {
      checkForStartElement("DevInf", reader);
      checkForStartElement("VerDTD", reader);
      String verDTD = readCharactes(reader);
      // Example: "1.1" builds DevInf_1_1_2, "1.2" builds DefInf_1_2, and "1.3" throws
      // ProtocolException before anything else is read.
      if(!"1.0".equals(verDTD) && !"1.1".equals(verDTD)) {
        if("1.2".equals(verDTD)) {
          devInf = new DefInf_1_2();
        } else
          throw new ProtocolException("Unknown verDTD " + verDTD);
      } else { // 1.0 or 1.1
        devInf = new DevInf_1_1_2();
      }
      devInf.setVerDTD(verDTD);
      // Each optional test below only looks at the element already in hand, so the order Man, Mod,
      // OEM, FwV, SwV, HwV is binding. With Mod before Man, Mod is read, Man then matches none of
      // the later tests, and the DevID check throws.
      SyncMLStartElement startElement = nextStartElement(reader);
      if("Man".equals(startElement.getName())) {
        devInf.setMan(readCharactes(reader));
        startElement = nextStartElement(reader);
      }
      if("Mod".equals(startElement.getName())) {
        devInf.setMod(readCharactes(reader));
        startElement = nextStartElement(reader);
      }

      if("OEM".equals(startElement.getName())) {
        devInf.setOEM(readCharactes(reader));
        startElement = nextStartElement(reader);
      }

      if("FwV".equals(startElement.getName())) {
        devInf.setFwV(readCharactes(reader));
        startElement = nextStartElement(reader);
      }

      if("SwV".equals(startElement.getName())) {
        devInf.setSwV(readCharactes(reader));
        startElement = nextStartElement(reader);
      }

      if("HwV".equals(startElement.getName())) {
        devInf.setHwV(readCharactes(reader));
        startElement = nextStartElement(reader);
      }

      // DevID is required, so any element still in hand after the optional header fields,
      // including one that was out of order, ends parsing here.
      if("DevID".equals(startElement.getName())) {
        devInf.setDevID(readCharactes(reader));
      } else
        throw new ProtocolException("Expected element \"DevID\" not found");

      // Read through checkForStartElement, so DevTyp must come directly after DevID with nothing
      // in between.
      checkForStartElement("DevTyp", reader);
      devInf.setDevTyp(readCharactes(reader));
      startElement = nextStartElement(reader);
      // UTC, SupportLargeObjs and SupportNumberOfChanges can only switch their flags on; when
      // absent, the setter is not called at all.
      if("UTC".equals(startElement.getName())) {
        devInf.setUTC(true);
        readCharactes(reader);
        startElement = nextStartElement(reader);
      }
      if("SupportLargeObjs".equals(startElement.getName())) {
        devInf.setSupportLargeObjects(true);
        readCharactes(reader);
        startElement = nextStartElement(reader);
      }
      if("SupportNumberOfChanges".equals(startElement.getName())) {
        devInf.setSupportNumberOfChanges(true);
        readCharactes(reader);
        startElement = nextStartElement(reader);
      }
      // At least one DataStore is required here; the loop below then consumes every consecutive
      // DataStore.
      if(!"DataStore".equals(startElement.getName())) {
        throw new ProtocolException("Expected element \"DataStore\" not found");
      }

      while(startElement != null && "DataStore".equals(startElement.getName())) {
        // DefInf_1_2 is tested first, so a 1.2 document takes the DataStore_1_2 overload, whose
        // grammar also covers CTCap, SupportHierarchicalSync, Filter-Rx and FilterCap.
        if(devInf instanceof DefInf_1_2) {
          ((DefInf_1_2)devInf).addDataStore(readDataStore(new DataStore_1_2(), reader));
        } else if(devInf instanceof DevInf_1_1_2) {
          ((DevInf_1_1_2)devInf).addDataStore(readDataStore(new DataStore_1_1_2(), reader));
        } else {
          // Reached only for a DevInf that is an instance of neither class created above.
          throw new SyncMLException("No dataStore implementations for VerDTD " + devInf.getVerDTD());
        }
        startElement = nextStartElement(reader);
      }

      // Top-level CTCap blocks are read only when devInf is a DevInf_1_1_2 instance; each block
      // becomes one CTCap_1_1_2 holding several CTType groups.
      if(devInf instanceof DevInf_1_1_2)
        while(startElement != null && "CTCap".equals(startElement.getName())) {
          ((DevInf_1_1_2)devInf).addCTCaps(readCTCap(reader));
          startElement = nextStartElement(reader);
        }

      // [0..n]
      while(startElement != null && "Ext".equals(startElement.getName())) {
        // Each Ext block becomes one Ext object; any other name, or null at the DevInf end, stops
        // the loop.
        devInf.addExt(readExt(reader));
        startElement = nextStartElement(reader);
      }
      // One last advance of the reader; its return value is discarded and plays no part in the
      // result.
      nextStartElement(reader);
    } catch (ProtocolException e) {
      // Grammar errors from the helper methods reach callers only as a SyncMLException built from
      // the ProtocolException.
      throw new SyncMLException(e);
    }
    return devInf;
  }

  /**
   * Parses one DataStore whose start tag the caller has already consumed. Rx entries and Tx
   * entries are accepted both before and after DSMem, all appended to the same lists, and SyncCap
   * must be the final child.
   */
  private DataStore_1_1_2 readDataStore(DataStore_1_1_2 dataStore, SyncMLEventReader reader) throws ProtocolException  {
    checkForStartElement("SourceRef", reader);
    dataStore.setSourceRef(readCharactes(reader));
    SyncMLStartElement startElement = nextStartElement(reader);
    if("DisplayName".equals(startElement.getName())) {
      dataStore.setDisplayName(readCharactes(reader));
      startElement = nextStartElement(reader);
    }
    if("MaxGUIDSize".equals(startElement.getName())) {
      dataStore.setMaxGUIDSize(readCharactes(reader));
      startElement = nextStartElement(reader);
    }
    if(!"Rx-Pref".equals(startElement.getName()))
      throw new ProtocolException("Expected element \"Rx-Pref\" not found");
    // Rx-Pref has the same CTType/VerCT content as Rx, so readRx parses it and the result is
    // stored as the preferred entry rather than as a list entry.
    dataStore.setRxPref(readRx(reader));
    startElement = nextStartElement(reader);
    while("Rx".equals(startElement.getName())) {
      dataStore.addRx(readRx(reader));
      startElement = nextStartElement(reader);
    }
    if(!"Tx-Pref".equals(startElement.getName()))
      throw new ProtocolException("Expected element \"Tx-Pref\" not found");
    dataStore.setTxPref(readTx(reader));

    startElement = nextStartElement(reader);
    while("Tx".equals(startElement.getName())) {
      dataStore.addTx(readTx(reader));
      startElement = nextStartElement(reader);
    }
    if("DSMem".equals(startElement.getName())) {
      dataStore.setDSMem(readDSMem(reader));
      startElement = nextStartElement(reader);
    }

    // Example: Rx-Pref, Tx-Pref, DSMem, Rx, Tx yields one extra Rx and one extra Tx besides the
    // preferred pair. An Rx placed after that Tx is not picked up and fails the SyncCap check.
    if("Rx".equals(startElement.getName())) {
      while("Rx".equals(startElement.getName())) {
        dataStore.addRx(readRx(reader));
        startElement = nextStartElement(reader);
      }
    }
    if("Tx".equals(startElement.getName())) {
      while("Tx".equals(startElement.getName())) {
        dataStore.addTx(readTx(reader));
        startElement = nextStartElement(reader);
      }
    }

    // readSyncCap consumes the SyncCap block up to its end, so checkForLastElementInTree then
    // requires the DataStore to close right after it.
    if(startElement != null && "SyncCap".equals(startElement.getName())) {
      dataStore.setSyncCap(readSyncCap(reader));
    } else
      throw new ProtocolException("Expected element \"SyncCap\" not found");
    checkForLastElementInTree(reader);
    return dataStore;
  }

  /**
   * Starts like the 1.1.2 overload, but Rx and Tx are accepted only before CTCap and at least one
   * CTCap is required. It ends by testing the last fetched element instead of calling
   * checkForLastElementInTree, because the optional filter lists read ahead one element.
   */
  private DataStore_1_2 readDataStore(DataStore_1_2 dataStore, SyncMLEventReader reader) throws ProtocolException  {
    checkForStartElement("SourceRef", reader);
    dataStore.setSourceRef(readCharactes(reader));
    SyncMLStartElement startElement = nextStartElement(reader);
    if("DisplayName".equals(startElement.getName())) {
      dataStore.setDisplayName(readCharactes(reader));
      startElement = nextStartElement(reader);
    }
    if("MaxGUIDSize".equals(startElement.getName())) {
      dataStore.setMaxGUIDSize(readCharactes(reader));
      startElement = nextStartElement(reader);
    }
    if(!"Rx-Pref".equals(startElement.getName()))
      throw new ProtocolException("Expected element \"Rx-Pref\" not found");
    dataStore.setRxPref(readRx(reader));
    startElement = nextStartElement(reader);
    while("Rx".equals(startElement.getName())) {
      dataStore.addRx(readRx(reader));
      startElement = nextStartElement(reader);
    }
    if(!"Tx-Pref".equals(startElement.getName()))
      throw new ProtocolException("Expected element \"Tx-Pref\" not found");
    dataStore.setTxPref(readTx(reader));

    startElement = nextStartElement(reader);
    while("Tx".equals(startElement.getName())) {
      dataStore.addTx(readTx(reader));
      startElement = nextStartElement(reader);
    }

    // Each CTCap goes to the two-argument readCTCap; its CTCap_1_1_2 argument selects that
    // overload, and the value added is the new CTCap_1_2 the method builds.
    if(!"CTCap".equals(startElement.getName()))
      throw new ProtocolException("Expected element \"CTCap\" not found");
    while("CTCap".equals(startElement.getName())) {
      dataStore.addCTCap(readCTCap(new CTCap_1_1_2(), reader));
      startElement = nextStartElement(reader);
    }

    if("DSMem".equals(startElement.getName())) {
      dataStore.setDSMem(readDSMem(reader));
      startElement = nextStartElement(reader);
    }

    // Presence alone sets the flag; its text is read only to move past its end.
    if("SupportHierarchicalSync".equals(startElement.getName())) {
      dataStore.setSupportHierarchicalSync(true);
      readCharactes(reader);
      startElement = nextStartElement(reader);
    }

    // SyncCap is required even when DSMem and SupportHierarchicalSync are absent. After it come
    // Filter-Rx entries and then FilterCap entries, in that order only.
    if("SyncCap".equals(startElement.getName())) {
      dataStore.setSyncCap(readSyncCap(reader));
    } else
      throw new ProtocolException("Expected element \"SyncCap\" not found");

    // [ 0 ..n]
    startElement = nextStartElement(reader);
    while(startElement != null && "Filter-Rx".equals(startElement.getName())) {
      dataStore.addFilterRx(readFilterRx(reader));
      startElement = nextStartElement(reader);
    }

    // A Filter-Rx placed after a FilterCap is not read by either loop, so it reaches the check
    // below and throws.
    while(startElement != null && "FilterCap".equals(startElement.getName())) {
      dataStore.addFilterCap(readFilterCap(reader));
      startElement = nextStartElement(reader);
    }
    // A null start element means the DataStore end has been read.
    if(startElement != null)
      throw new ProtocolException("Unexpected element \"" + startElement.getName() + "\" found");
    return dataStore;
  }

  /**
   * Requires CTType then VerCT, followed by any number of FilterKeyword and then any number of
   * PropName. A FilterKeyword after a PropName throws as unexpected.
   */
  private FilterCap readFilterCap(SyncMLEventReader reader) throws ProtocolException {
    FilterCap filterCap = new FilterCap();

    checkForStartElement("CTType", reader);
    filterCap.setCTType(readCharactes(reader));

    checkForStartElement("VerCT", reader);
    filterCap.setVerCT(readCharactes(reader));
    SyncMLStartElement startElement = nextStartElement(reader);

    while(startElement != null && "FilterKeyword".equals(startElement.getName())) {
      filterCap.addFilterKeyword(readCharactes(reader));
      startElement = nextStartElement(reader);
    }

    while(startElement != null && "PropName".equals(startElement.getName())) {
      filterCap.addPropName(readCharactes(reader));
      startElement = nextStartElement(reader);
    }
    if(startElement != null) {
      throw new ProtocolException("Unexpected element \"" + startElement.getName() + "\" found");
    }
    return filterCap;
  }

  /**
   * Has the same CTType/VerCT shape as Rx and Tx, and the Filter-Rx element must close right after
   * VerCT.
   */
  private FilterRx readFilterRx(SyncMLEventReader reader) throws ProtocolException {
    FilterRx filterRx = new FilterRx();
    checkForStartElement("CTType", reader);
    filterRx.setCTType(readCharactes(reader));
    checkForStartElement("VerCT", reader);
    filterRx.setVerCT(readCharactes(reader));
    checkForLastElementInTree(reader);
    return filterRx;
  }

  /**
   * Parses the 1.2 CTCap form: exactly one CTType and VerCT pair, an optional FieldLevel flag,
   * then Property entries up to the CTCap end. The result is always a freshly built CTCap_1_2.
   */
  private CTCap_1_2 readCTCap(CTCap_1_1_2 ctCap11, SyncMLEventReader reader) throws ProtocolException {
    CTCap_1_2 ctCap = new CTCap_1_2();

    checkForStartElement("CTType", reader);
    ctCap.setCTType(readCharactes(reader));

    checkForStartElement("VerCT", reader);
    ctCap.setVerCT(readCharactes(reader));

    SyncMLStartElement startElement = nextStartElement(reader);

    // FieldLevel must precede every Property; after one, it ends the Property loop and throws as
    // unexpected.
    if(startElement != null && "FieldLevel".equals(startElement.getName())) {
        ctCap.setFieldLevel(true);
        readCharactes(reader);
        startElement = nextStartElement(reader);
    }

    while(startElement != null && "Property".equals(startElement.getName())) {
      ctCap.addProperty(readProperty(reader));
      startElement = nextStartElement(reader);
    }
    if(startElement != null)
      throw new ProtocolException("Unexpected Element \"" + startElement.getName() + "\"");
    return ctCap;
  }

  /**
   * Child order is fixed: PropName, DataType, MaxOccur, MaxSize, NoTruncate, ValEnum list,
   * DisplayName, PropParam list. Example: with MaxSize before DataType, MaxSize is read, no later
   * test matches DataType, and it throws as unexpected.
   */
  private Property readProperty(SyncMLEventReader reader) throws ProtocolException {
    Property property = new Property();

    checkForStartElement("PropName", reader);
    property.setPropName(readCharactes(reader));
    SyncMLStartElement startElement = nextStartElement(reader);

    if(startElement != null && "DataType".equals(startElement.getName())) {
      property.setDataType(readCharactes(reader));
      startElement = nextStartElement(reader);
    }

    if(startElement != null && "MaxOccur".equals(startElement.getName())) {
      property.setMaxOccur(readCharactes(reader));
      startElement = nextStartElement(reader);
    }
    if(startElement != null && "MaxSize".equals(startElement.getName())) {
      property.setMaxSize(readCharactes(reader));
      startElement = nextStartElement(reader);
    }

    // NoTruncate only sets the flag; its text is consumed so the next lookup starts after its end
    // tag.
    if(startElement != null && "NoTruncate".equals(startElement.getName())) {
      property.setNoTruncate(true);
      readCharactes(reader);
      startElement = nextStartElement(reader);
    }

    // [0..n]
    while(startElement != null && "ValEnum".equals(startElement.getName())) {
      property.addValEnum(readCharactes(reader));
      startElement = nextStartElement(reader);
    }

    if(startElement != null && "DisplayName".equals(startElement.getName())) {
      property.setDisplayName(readCharactes(reader));
      startElement = nextStartElement(reader);
    }

    // [0.. n]
    while(startElement != null && "PropParam".equals(startElement.getName())) {
      property.addPropParam(readPropParam(reader));
      startElement = nextStartElement(reader);
    }
    if(startElement != null)
      throw new ProtocolException("Unexpected Element \"" + startElement.getName() + "\"");
    return property;
  }

  /**
   * ParamName is required; after it only DataType, then ValEnum entries, then DisplayName may
   * follow, in that order.
   */
  private PropParam readPropParam(SyncMLEventReader reader) throws ProtocolException {
    PropParam propParam = new PropParam();

    checkForStartElement("ParamName", reader);
    propParam.setParamName(readCharactes(reader));
    SyncMLStartElement startElement = nextStartElement(reader);

    if(startElement != null && "DataType".equals(startElement.getName())) {
      propParam.setDataType(readCharactes(reader));
      startElement = nextStartElement(reader);
    }

    while(startElement != null && "ValEnum".equals(startElement.getName())) {
      propParam.addValEnum(readCharactes(reader));
      startElement = nextStartElement(reader);
    }
    if(startElement != null && "DisplayName".equals(startElement.getName())) {
      propParam.setDisplayName(readCharactes(reader));
      startElement = nextStartElement(reader);
    }
    if(startElement != null)
      throw new ProtocolException("Unexpected Element \"" + startElement.getName() + "\"");
    return propParam;
  }

  /**
   * Needs at least one SyncType and accepts no other child. A SyncCap with no children gets null
   * at once and throws the SyncType-not-found error.
   */
  private SyncCap readSyncCap(SyncMLEventReader reader) throws ProtocolException {
    SyncCap syncCap = new SyncCap();

    SyncMLStartElement startElement = nextStartElement(reader);
    if(startElement != null && "SyncType".equals(startElement.getName())) {
      while(startElement != null && "SyncType".equals(startElement.getName())) {
        syncCap.addSyncType(readCharactes(reader));
        startElement = nextStartElement(reader);
      }
      if(startElement != null)
        throw new ProtocolException("Unexpected element \"" + startElement.getName() + "\" found");
    } else
      throw new ProtocolException("Expected element \"SyncType\" not found");

    return syncCap;
  }

  /**
   * All three children are optional but must keep the order SharedMem, MaxMem, MaxID. An empty
   * DSMem returns a DSMem on which no setter was called.
   */
  private DSMem readDSMem(SyncMLEventReader reader) throws ProtocolException {
    DSMem dsMem = new DSMem();

    SyncMLStartElement startElement = nextStartElement(reader);

    if(startElement != null && "SharedMem".equals(startElement.getName())) {
      dsMem.setSharedMem(true);
      readCharactes(reader);
      startElement = nextStartElement(reader);
    }

    if(startElement != null && "MaxMem".equals(startElement.getName())) {
      dsMem.setMaxMem(readCharactes(reader));
      startElement = nextStartElement(reader);
    }

    if(startElement != null && "MaxID".equals(startElement.getName())) {
      dsMem.setMaxID(readCharactes(reader));
      startElement = nextStartElement(reader);
    }

    if(startElement != null)
      throw new ProtocolException("Unexpected element \"" + startElement.getName() + "\" found");
    return dsMem;
  }

  /**
   * Parses both Tx and Tx-Pref: CTType then VerCT, and the element must close right after.
   */
  private Tx readTx(SyncMLEventReader reader) throws ProtocolException {
    Tx tx = new Tx();
    checkForStartElement("CTType", reader);
    tx.setCTType(readCharactes(reader));
    checkForStartElement("VerCT", reader);
    tx.setVerCT(readCharactes(reader));
    checkForLastElementInTree(reader);
    return tx;
  }

  /**
   * Parses both Rx and Rx-Pref: CTType then VerCT, and the element must close right after.
   */
  private Rx readRx(SyncMLEventReader reader) throws ProtocolException {
    Rx rx = new Rx();
    checkForStartElement("CTType", reader);
    rx.setCTType(readCharactes(reader));
    checkForStartElement("VerCT", reader);
    rx.setVerCT(readCharactes(reader));
    checkForLastElementInTree(reader);
    return rx;
  }

  /**
   * Succeeds only when nextStartElement yields null, meaning the enclosing element has ended; any
   * further child throws with its name.
   */
  private void checkForLastElementInTree(SyncMLEventReader reader) throws ProtocolException {
    SyncMLStartElement startElement = nextStartElement(reader);
    if(startElement != null)
      throw new ProtocolException("Unexpected element \"" + startElement.getName() + "\" found");
  }

  /**
   * Parses the flat 1.0/1.1 CTCap layout, where nesting is implied only by order. Each CTType
   * opens a CTTypeGroup, each following PropName opens a PropNameGroup, and each ParamName after
   * that opens a ParamNameGroup, until an element of a higher level or the CTCap end arrives.
   */
  private CTCap_1_1_2 readCTCap(SyncMLEventReader reader) throws ProtocolException {
    CTCap_1_1_2 ctCap = new CTCap_1_1_2();

    SyncMLStartElement startElement = nextStartElement(reader);
    if(startElement == null)
      throw new ProtocolException("Expected element \"CTType\" not found");
    // Every pass must start on a CTType. An element left over by the inner loops that is not a
    // CTType, such as Size directly after a ParamName, throws here.
    while(startElement != null) {
      if(!"CTType".equals(startElement.getName()))
        throw new ProtocolException("Expected element \"CTType\" not found");

      CTTypeGroup ctTypeGroup = new CTTypeGroup();
      ctTypeGroup.setCtType(readCharactes(reader));

      startElement = nextStartElement(reader);

      // Example: CTType text/x-vcard, PropName BEGIN, ValEnum VCARD, PropName N, CTType text/plain
      // gives two CTTypeGroups. The first holds BEGIN with one ValEnum plus N; the second has no
      // PropName groups.
      if(startElement != null && "PropName".equals(startElement.getName())) {

        while(startElement != null && "PropName".equals(startElement.getName())) {
          PropNameGroup propNameGroup = new PropNameGroup();
          propNameGroup.setPropName(readCharactes(reader));

          startElement = nextStartElement(reader);

          // Under a PropName, either ValEnum entries, or DataType with an optional Size, or Size
          // alone may follow. ValEnum mixed with DataType in either order falls out of these loops
          // and throws at the CTType check.
          if(startElement != null) {
            if("ValEnum".equals(startElement.getName())) {
              while(startElement != null && "ValEnum".equals(startElement.getName())) {
                propNameGroup.addValEnum(readCharactes(reader));
                startElement = nextStartElement(reader);
              }
            } else if("DataType".equals(startElement.getName())) {
              propNameGroup.setDataType(readCharactes(reader));
              startElement = nextStartElement(reader);
              if(startElement != null && "Size".equals(startElement.getName())) {
                propNameGroup.setSize(readCharactes(reader));
                startElement = nextStartElement(reader);
              }
            } else if("Size".equals(startElement.getName())) {
              propNameGroup.setSize(readCharactes(reader));
              startElement = nextStartElement(reader);
            }
          }

          if(startElement != null && "DisplayName".equals(startElement.getName())) {
            propNameGroup.setDisplayName(readCharactes(reader));
            startElement = nextStartElement(reader);
          }
          if(startElement != null && "ParamName".equals(startElement.getName())) {
            while(startElement != null && "ParamName".equals(startElement.getName())) {
              ParamNameGroup paramNameGroup = new ParamNameGroup();
              paramNameGroup.setParamName(readCharactes(reader));

              // A ParamName takes ValEnum entries, or DataType with an optional Size. Unlike
              // PropName, it does not accept Size alone.
              startElement = nextStartElement(reader);
              if(startElement != null && "ValEnum".equals(startElement.getName())) {
                while(startElement != null && "ValEnum".equals(startElement.getName())) {
                  paramNameGroup.addValEnum(readCharactes(reader));
                  startElement = nextStartElement(reader);
                }
              } else if(startElement != null && "DataType".equals(startElement.getName())) {
                paramNameGroup.setDataType(readCharactes(reader));
                startElement = nextStartElement(reader);
                if(startElement != null && "Size".equals(startElement.getName())) {
                  paramNameGroup.setSize(readCharactes(reader));
                  startElement = nextStartElement(reader);
                }
              }
              if(startElement != null && "DisplayName".equals(startElement.getName())) {
                paramNameGroup.setDisplayName(readCharactes(reader));
                startElement = nextStartElement(reader);
              }
              // Groups are attached only after all their children are read, so each one is added
              // once and in document order.
              propNameGroup.addParamNameGroup(paramNameGroup);
            }
          }
          ctTypeGroup.addPropNameGroup(propNameGroup);
        }
        // Both branches add the group. In the else branch the current element is already the one
        // after CTType, so continue lets the loop test whether it is another CTType or null.
        ctCap.addCTTypeGroup(ctTypeGroup);

      } else {
        ctCap.addCTTypeGroup(ctTypeGroup);
        continue;
      }
    }
    return ctCap;
  }

  /**
   * The first text read after the Ext start becomes the name. After that every child must be XVal:
   * any other name throws, and null ends the Ext.
   */
  private Ext readExt(SyncMLEventReader reader) throws ProtocolException {
    Ext ext = new Ext();
    ext.setXnam(readCharactes(reader));
    SyncMLStartElement startElement = nextStartElement(reader);
    while(startElement != null) {
      if(!"XVal".equals(startElement.getName()))
        throw new ProtocolException("Unexpected element \"" + startElement.getName() + "\" found");
      ext.addXVal(readCharactes(reader));
      startElement = nextStartElement(reader);
    }
    return ext;
  }
}
