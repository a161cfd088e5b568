/*
 * Bundles two lists for one handover view: the process order product lines and the handover detail
 * rows. It is Serializable, so the whole object can go through Java serialization as long as the
 * lists' elements can. Both lists are stored and returned by reference, and either may be null
 * because nothing here checks.
 */
package com.torvovan.mo.process;

import java.io.Serializable;
import java.util.ArrayList;

public final class ProcessHandoverVo implements Serializable {

    /**
     * Fixed stream identifier; changing it makes instances serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = -0x3A;
    public static final Companion Companion = new Companion();
    private ArrayList<ProcessOrderHandoverDetailResponseDTO> processOrderHandoverDetailResponseDTOList;
    private ArrayList<ProcessOrderProductDTO> processOrderProductDTOList;

    /**
     * Has no members and a private constructor, so the static Companion field holds its only
     * instance.
     */
    public static final class Companion {

        private Companion() {
        }
    }

    /**
     * Note the argument order: the product list comes first and the handover detail list second,
     * the reverse of the field declarations.
     */
    public ProcessHandoverVo(ArrayList<ProcessOrderProductDTO> processOrderProductDTOList, ArrayList<ProcessOrderHandoverDetailResponseDTO> processOrderHandoverDetailResponseDTOList) {
        this.processOrderProductDTOList = processOrderProductDTOList;
        this.processOrderHandoverDetailResponseDTOList = processOrderHandoverDetailResponseDTOList;
    }

    public final ArrayList<ProcessOrderHandoverDetailResponseDTO> getProcessOrderHandoverDetailResponseDTOList() {
        return this.processOrderHandoverDetailResponseDTOList;
    }

    public final ArrayList<ProcessOrderProductDTO> getProcessOrderProductDTOList() {
        return this.processOrderProductDTOList;
    }

    public final void setProcessOrderHandoverDetailResponseDTOList(ArrayList<ProcessOrderHandoverDetailResponseDTO> processOrderHandoverDetailResponseDTOList) {
        this.processOrderHandoverDetailResponseDTOList = processOrderHandoverDetailResponseDTOList;
    }

    public final void setProcessOrderProductDTOList(ArrayList<ProcessOrderProductDTO> processOrderProductDTOList) {
        this.processOrderProductDTOList = processOrderProductDTOList;
    }
}
